/* Stand-in for Firebase Cloud Messaging's service: the app subclasses it and overrides the
 * callbacks; a test delivers a message by calling onMessageReceived(new RemoteMessage(...)) on
 * the service (e.g. built with Robolectric.buildService). */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message that arrives while the app runs. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when messages were deleted on the server before they could be delivered. */
    public void onDeletedMessages() {
    }

    /** Called when a new registration token is issued. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
