/* Stand-in for UMeng push: register() answers on the main looper with a made-up device token,
 * readable afterwards with getRegistrationId() (null before); nothing leaves the device. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PushAgent {
    private static PushAgent instance;

    private volatile String registrationId;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (PushAgent.this) {
                    if (registrationId == null) {
                        registrationId = UUID.randomUUID().toString().replace("-", "")
                                + Long.toHexString(System.nanoTime());
                    }
                }
                callback.onSuccess(registrationId);
            }
        });
    }

    /** The device token of the last successful registration, or null. */
    public String getRegistrationId() {
        return registrationId;
    }
}
