/* Stand-in for Firebase Cloud Messaging: nothing leaves the device. getToken() answers with the
 * FirebaseInstanceId token; subscribeToTopic() checks the topic name and records it.
 * Test hook: FirebaseMessaging.getSubscribedTopics() lists the topics subscribed so far (the
 * subscription lands when its Task completes, on the main looper). */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final Set<String> topics = new TreeSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Nothing to start here: the stand-in has no automatic registration. */
    public void setAutoInitEnabled(boolean enable) {
    }

    public Task<String> getToken() {
        return Task.onMainLooper(new Callable<String>() {
            @Override
            public String call() {
                return FirebaseInstanceId.getInstance().getToken();
            }
        });
    }

    public Task<Void> subscribeToTopic(final String topic) {
        return Task.onMainLooper(new Callable<Void>() {
            @Override
            public Void call() {
                // A "/topics/" prefix fails this pattern in this stub, unlike Firebase, which
                // strips the prefix before checking.
                if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
                    throw new IllegalArgumentException("Invalid topic name: " + topic);
                }
                synchronized (topics) {
                    topics.add(topic);
                }
                return null;
            }
        });
    }

    /** Test hook: the topics subscribed so far, sorted. */
    public static Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new TreeSet<>(topics));
        }
    }
}
