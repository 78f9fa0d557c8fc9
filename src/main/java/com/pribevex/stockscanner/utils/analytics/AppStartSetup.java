/*
 * Keeps install-level values in the "saga_app_start_up_sp" preferences. These are an install id
 * and an install time, each created on first read and reused afterwards, plus a day marker used to
 * detect the first start of each day. setup() only reads the two install values so that they get
 * stored early.
 */
package com.pribevex.stockscanner.utils.analytics;

import android.util.Log;

import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.TimeUtils;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.util.Date;
import java.util.UUID;

public class AppStartSetup {
    private static final String TAG = "AppStartSetup";

    public static void setup() {
        Log.i(TAG, "start setup up");
        //设置安装时间和安装id
        getSetupTime();
        getInstallId();
    }

    /**
     * 获取安装id
     *
     * @return 用户标志
     */
    public static String getInstallId() {
        // A fresh random UUID is passed as the default. If the stored value equals that UUID,
        // nothing was stored yet, so it is saved. Every later call returns the stored id.
        String newInstallId = UUID.randomUUID().toString();
        String installId = (String) SPUtils.get(App.getAppContext(), "saga_app_start_up_sp",
                "install_id", newInstallId);

        if (installId.equals(newInstallId)) {
            //初次启动
            Log.i(TAG, "first launch setup iid: " + installId);
            SPUtils.put(App.getAppContext(), "saga_app_start_up_sp",
                    "install_id", newInstallId);
        }
        return installId;
    }

    /**
     * 获取安装时间
     *
     * @return 时间戳
     */
    public static Long getSetupTime() {
        // Uses the same read-with-default pattern, with the current second as the default, so the
        // first read stores the current time.
        Long now = TimeUtils.getTimestampSecond();
        Long timestamp = (Long) SPUtils.get(App.getAppContext(), "saga_app_start_up_sp",
                "install_timestamp", now);

        // If a stored timestamp happens to equal the current second, it is written again with the
        // same value, so the result is unchanged.
        if (timestamp.equals(now)) {
            //初次启动
            Log.i(TAG, "first launch setup start timestamp: " + timestamp);
            SPUtils.put(App.getAppContext(), "saga_app_start_up_sp",
                    "install_timestamp", timestamp);
        }
        return timestamp;
    }

    /**
     * 是否是一天中的第一次启动
     *
     * @return 是否是一天的第一次启动
     */
    public static boolean isFirstStartInDay() {
        Date now = new Date();
        // A default of 0L means the epoch, so the first call with no stored marker returns true.
        Long dayTimestamp = (Long) SPUtils.get(App.getAppContext(), "saga_app_start_up_sp",
                "day_timestamp", 0L);
        Date lastSet = new Date(dayTimestamp);

        if (TimeUtils.isSameDate(now, lastSet)) {
            //同一天启动
            return false;
        } else {
            // Stores milliseconds, matching the new Date(long) read above. Later calls on the same
            // date, as TimeUtils.isSameDate judges it, return false.
            SPUtils.put(App.getAppContext(), "saga_app_start_up_sp",
                    "day_timestamp", now.getTime());
            return true;
        }
    }
}
