/* Stand-in for Flurry analytics: nothing leaves the device. The Builder starts a session for an
 * API key; events and session properties are written to the Android log (tag "FlurryAgent"),
 * when log output is enabled also the set-up. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static volatile String apiKey;

    private FlurryAgent() {
    }

    /**
     * Returns nothing in this stub, unlike Flurry's logEvent, which returns a
     * FlurryEventRecordStatus.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (apiKey == null) {
            Log.w(TAG, "event before build(): " + eventId);
            return;
        }
        Log.d(TAG, "event " + eventId + " " + parameters);
    }

    public static void addSessionProperty(String name, String value) {
        Log.d(TAG, "session property " + name + "=" + value);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public void build(Context context, String key) {
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("Flurry API key is empty");
            }
            apiKey = key;
            if (logEnabled) {
                Log.i(TAG, "session started for " + context.getPackageName());
            }
        }
    }
}
