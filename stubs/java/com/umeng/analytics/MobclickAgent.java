/* Stand-in for UMeng analytics: nothing leaves the device. Page visits and events are written
 * to the Android log (tag "MobclickAgent"). */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static volatile PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    /** How page visits are collected: automatically, or by the app's onResume/onPause calls. */
    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName() + " (" + pageMode + ")");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName() + " (" + pageMode + ")");
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }
}
