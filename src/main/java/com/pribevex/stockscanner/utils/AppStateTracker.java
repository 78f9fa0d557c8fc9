package com.pribevex.stockscanner.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app as a whole comes to the foreground or goes to the background, by counting
 * started activities: the first start (the cold start included) is a turn into the foreground,
 * the last stop a turn into the background.
 */
public class AppStateTracker {

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();
    }

    /**
     * Registers the listener on the application; call it before the first activity starts so the
     * cold start is seen.
     */
    public static void track(Application application, final AppStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts starts minus stops. Lifecycle callbacks run on the main thread, so this
            // counter needs no synchronisation.
            private int startedCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from 0 to 1 means the app came to the foreground. Moving between two
                // activities keeps the count above 0, because the new one starts before the old
                // one stops.
                if (++startedCount == 1) {
                    listener.appTurnIntoForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means no activity is visible. A rotation stops the activity and then
                // starts a new one, so it reports background, then foreground.
                if (--startedCount == 0) {
                    listener.appTurnIntoBackGround();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
