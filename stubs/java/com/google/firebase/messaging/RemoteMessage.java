/* Stand-in for Firebase Cloud Messaging's message: sender, data payload and an optional
 * notification payload. Test hook: the public constructors below build one to hand to
 * FirebaseMessagingService.onMessageReceived. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** Test hook: a message from sender, with a data payload (null for none) and a notification
     * payload (null for a data-only message). */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification payload of a message. */
    public static class Notification {
        private final String body;

        /** Test hook: a notification payload with the given body text. */
        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
