/*
 * Reports whether the user allows notifications for this app, and sets up Firebase Cloud
 * Messaging. recordNotificationStatus reads the system switch once and sends the result to
 * analytics, both as an event and as an attribute. registerFirebasePush turns on FCM auto-init,
 * asks for the token asynchronously and subscribes to topics chosen from the build's feature set.
 * The token request and each topic subscription finish independently, in no set order. Each one
 * reports start, success or failure events through Analytic.
 */
package com.pribevex.stockscanner.utils.notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.analytics.AppStartSetup;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationManager {

    private static final String TAG = NotificationManager.class.getSimpleName();

    public static void recordNotificationStatus(Context context) {
        /*
        check system notification is granted
         */
        Map<String, String> map = new HashMap<>();
        String status = "";
        // NotificationManagerCompat reads the app-level notification switch the user controls; the
        // method only reads it and changes nothing.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            status = "cp_open";
        } else {
            status = "cp_close";
        }
        map.put("cp_status", status);
        // Joining the status with the install id ties each report to one install, e.g. "cp_close-"
        // followed by the id.
        map.put("cp_status_uuid", status + "-" + AppStartSetup.getInstallId());
        Analytic.onEvent("cp_notification_status", map);
        Logger.t(TAG).i("notification status %s", map);
        // The same status string is sent both as a one-off event and as an attribute.
        Analytic.setAttribute("cp_notification_status", status);
    }

    public static void registerFirebasePush() {
        Logger.t(TAG).i("start register firebase push");
        //Register the phone with FCM
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        //Register firebase FCM token
        Analytic.onEvent("cp_register_push_start");
        // getToken returns at once and this listener runs later, so the topic subscriptions below
        // start before the token result is known and do not depend on it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure, only the exception text goes into the fail event, when there is an
                // exception. A task that failed without one still sends the event, with an empty
                // map.
                if (!task.isSuccessful()) {
                    // Failed to get token
                    Exception exception = task.getException();
                    Logger.t(TAG).e("Fetching FCM registration token failed Exception: %s", exception);
                    Map<String, String> map = new HashMap<>();
                    if (exception != null) {
                        map.put("cp_error_code", exception.toString());
                    }
                    Analytic.onEvent("cp_register_push_fail", map);
                    return;
                }

                // The token is only logged here; this method neither stores it nor sends it
                // anywhere.
                String token = task.getResult();
                Analytic.onEvent("cp_register_push_success");
                Logger.t(TAG).i("Register FMC Token: %s", token);
            }
        });

        // STOCK adds two topics, and OPTION and CRYPTO add one each. A build with all three
        // features subscribes to four topics, and a build with none subscribes to none.
        List<PackageInfoUtil.Feature> featureSet = PackageInfoUtil.getFeatureSet();

        if(featureSet.contains(PackageInfoUtil.Feature.STOCK)) {
            subscribeTopic("news");
            subscribeTopic("stock_notification");
        }

        if (featureSet.contains(PackageInfoUtil.Feature.OPTION)) {
            subscribeTopic("option_notification");
        }

        if (featureSet.contains(PackageInfoUtil.Feature.CRYPTO)) {
            subscribeTopic("crypto_notification");
        }
    }

    /**
     * Each call starts its own asynchronous subscription and reports a start event, then a success
     * or fail event, all with the same topic parameter.
     */
    private static void subscribeTopic(final String topic) {
        // The map is final so the callback can reuse it. On failure the error text is added to it,
        // so the fail event carries both the topic and the error.
        final Map<String, String> params = new HashMap<>();
        params.put("cp_topic", topic);
        Analytic.onEvent("cp_metric_register_topic_start", params);
        Logger.t(TAG).i("subscribe start topic: %s", topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Analytic.onEvent("cp_metric_register_topic_success", params);
                            Logger.t(TAG).i("subscribe success topic: %s", topic);
                        } else {
                            Exception exception = task.getException();
                            if (exception != null) {
                                params.put("cp_error_code", exception.getLocalizedMessage());
                            }
                            Analytic.onEvent("cp_metric_register_topic_fail", params);
                            Logger.t(TAG).e("subscribe fail topic: %s", topic);
                        }
                    }
                });
    }
}
