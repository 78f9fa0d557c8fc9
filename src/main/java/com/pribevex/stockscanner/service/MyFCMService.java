/*
 * Receives Firebase Cloud Messaging callbacks and turns two of them into local notifications.
 * onCreate registers the channel that both notification builders post to. onNewToken shows the new
 * registration token, and onMessageReceived shows the body of a message that carries a
 * notification payload; a data payload is only logged. Both notifications use the same id and a
 * PendingIntent that opens MainActivity, so each new one replaces the one before it in the tray.
 */
package com.pribevex.stockscanner.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.view.activity.MainActivity;

/**
 * 服务端推送的消息
 */
public class MyFCMService extends FirebaseMessagingService {

    private static final String TAG = "MyFCMService";
    /**
     * Must equal the id of the channel made in onCreate, because on Android 8 and later a
     * notification posted to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "fcm_messages";

    @Override
    public void onCreate() {
        super.onCreate();
        // Android 8 and later show a notification only on a channel that exists.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Messages").build());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.t(TAG).d("MyFCMService ---> Refreshed token: " + token);
        // Apart from the log line, the token is surfaced only by posting it as a notification.
        showTokenNotification(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.t(TAG).d("MyFCMService -----> From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.t(TAG).d("MyFCMService -----> Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.t(TAG).d("MyFCMService -----> Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only a notification payload leads to a notification here; a message with just data
            // is logged and goes no further. The FCM SDK displays notification messages itself
            // while the app is in the background, so this path runs mainly in the foreground.
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.t(TAG).d("MyFCMService -----> Delete Message Notification");
    }

    /**
     * Shows a notification containing the new token.
     *
     * @param token The new token.
     */
    private void showTokenNotification(String token) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in its task instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared with sendNotification, so both map to the same PendingIntent.
        // ONE_SHOT lets it fire once, and from Android 12 on an explicit mutability flag such as
        // IMMUTABLE is required.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(token)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // sendNotification also uses id 0, so a token notification and a message notification
        // replace each other.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    public void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

}
