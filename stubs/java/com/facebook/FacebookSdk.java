/* Stand-in for the Facebook SDK set-up (app events only; Fresco in com.facebook.* is the real
 * library): records initialisation and the auto-log flag; nothing leaves the device. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Nothing is logged by the stand-in either way. */
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
