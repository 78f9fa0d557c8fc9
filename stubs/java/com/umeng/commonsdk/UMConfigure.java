/* Stand-in for the UMeng common SDK set-up: records the app key and whether pre-init and init
 * ran (readable with getAppKey(), isPreInitialized(), isInitialized()); nothing leaves the
 * device. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    private static final String TAG = "UMConfigure";
    private static volatile String appKey;
    private static volatile boolean preInitialized;
    private static volatile boolean initialized;
    private static volatile boolean processEvent;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
        preInitialized = true;
        Log.i(TAG, "preInit channel " + channel);
    }

    /** deviceType 1 is a phone; pushSecret enables push alongside analytics. */
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        if (!preInitialized) {
            Log.w(TAG, "init before preInit");
        }
        appKey = key;
        initialized = true;
        Log.i(TAG, "init channel " + channel + " device type " + deviceType
                + " push " + (pushSecret != null && !pushSecret.isEmpty()));
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isPreInitialized() {
        return preInitialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
