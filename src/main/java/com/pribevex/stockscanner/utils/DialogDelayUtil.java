/*
 * Posts a callback that runs Constant.CLICK_DIALOG milliseconds later on the calling thread's
 * Looper and returns early if the activity is null.
 */
package com.pribevex.stockscanner.utils;

import android.app.Activity;
import android.os.Handler;

import com.pribevex.stockscanner.app.Constant;

//延迟
public class DialogDelayUtil {
    public static void dialogDelay(final Activity sActivity) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (sActivity == null) {
                    return;
                }
                if (sActivity.isFinishing()) {

                }
            }
        }, Constant.CLICK_DIALOG);
    }
}
