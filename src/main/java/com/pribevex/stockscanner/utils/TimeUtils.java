/*
 * Date and timestamp helpers that work in seconds since the epoch. They compare calendar days,
 * shift the app's setup date by whole days, measure the time left in a trial and the time since
 * setup. The setup time comes from AppStartSetup and the install time from the SPUtils store.
 */
package com.pribevex.stockscanner.utils;

import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.analytics.AppStartSetup;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * judge two Dates are the same date
     *
     * @param date1
     *     the first date
     * @param date2
     *     the second date
     * @return return true if same
     */
    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Dates more than a day apart can't share a day, which also rules out equal day numbers in
        // different months. Otherwise only the day of month is compared in the default time zone,
        // e.g. 23:00 on the 5th and 01:00 on the 6th are two hours apart but give false.
        if (Math.abs(date1.getTime() - date2.getTime()) > 24 * 60 * 60 * 1000) {
            return false;
        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * get the date before or after the setup time
     *
     * @param index
     *     the index date
     * @return the date by yyyy-MM-dd
     */
    public static String getOldDate(int index) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Long setupTime = AppStartSetup.getSetupTime();
        // The setup time is in seconds, so it is scaled to milliseconds.
        Date date = new Date(setupTime * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so adding past the month end rolls over, e.g. a setup on 30 January
        // with index 3 gives 2 February; a negative index goes back.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + index);//get the Date index
        Date date1 = null;
        try {
            // The format and parse round trip drops the time of day before the final format.
            date1 = dft.parse(dft.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(date1);
    }

    public static String getNowDate() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dft.format(date);
    }

    public static long getLeftTime(Long trial_duration) {

        // The install timestamp is in seconds and trial_duration in hours, so the trial ends at
        // install + hours × 3600. Example: an install at 1,000,000 with 24 hours ends at
        // 1,086,400, and at a now of 1,080,000 the result is 6,400 seconds; it turns negative once
        // the trial is over.
        Long install_timestamp =
            (Long)SPUtils.get(App.getAppContext(), "saga_app_start_up_sp", "install_timestamp", 0L) +
                trial_duration * 60L * 60L;
        Long now_timestamp = new Date().getTime() / 1000;

        return install_timestamp - now_timestamp;
    }

    public static long getTimestampSecond() {
        return new Date().getTime() / 1000;
    }

    public static String getTimezone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    public static long getConvertTime(){
        Long setupTime = AppStartSetup.getSetupTime();
        // Returns 0 when no setup time is recorded, otherwise the seconds elapsed since setup.
        if (setupTime == null){
            return 0;
        }
        return TimeUtils.getTimestampSecond() - setupTime;
    }

}
