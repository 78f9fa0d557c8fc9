/* Stand-in for the UMeng common SDK set-up: logs the calls; nothing leaves the device. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channel) {
        Log.i(TAG, "preInit channel " + channel);
    }

    /** deviceType 1 is a phone; pushSecret enables push alongside analytics. */
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init channel " + channel + " device type " + deviceType
                + " push " + (pushSecret != null && !pushSecret.isEmpty()));
    }

    public static void setProcessEvent(boolean enable) {
        Log.i(TAG, "process events " + enable);
    }
}
