/* Stand-in for Firebase Instance ID: issues one made-up registration token per process, the
 * same token FirebaseMessaging.getToken() answers with. */
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The registration token of this app instance, issued on first request. */
    public synchronized String getToken() {
        // Never null in this stub, unlike Firebase, which can return null before a token exists.
        if (token == null) {
            token = "local-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
