/*
 * Writes the same five common parameters into an event's parameter container: the event time in
 * seconds, the timezone, the value of TimeUtils.getConvertTime(), the install id and the install
 * time. There are three variants, for a Bundle, a String map and an Object map. A null container
 * is left alone, and any existing entries under these keys are overwritten. The install id and
 * install time come from AppStartSetup, which stores them the first time they are read.
 */
package com.pribevex.stockscanner.utils.analytics;

import android.os.Bundle;

import com.pribevex.stockscanner.utils.TimeUtils;

import java.util.Map;

public class AnalyticsUtil {

    /**
     * The Bundle variant keeps the numeric values as longs instead of strings.
     */
    public static void setupCommonParameters(Bundle parameters) {
        if (parameters == null) {
            return;
        }
        //注入时间戳
        parameters.putLong("cp_event_timestamp", TimeUtils.getTimestampSecond());
        //注入时区
        parameters.putString("cp_timezone", TimeUtils.getTimezone());

        //注入一日中时间戳
        parameters.putLong("cp_convert_timestamp", TimeUtils.getConvertTime());
        // 安装id 用户匿名
        parameters.putString("cp_install_id", AppStartSetup.getInstallId());
        //安装时间
        parameters.putLong("cp_install_date", AppStartSetup.getSetupTime());
    }

    /**
     * Numeric values are stored as decimal strings because the map only holds strings.
     */
    public static void setupCommonParameters(Map<String, String> parameters) {
        if (parameters == null) {
            return;
        }
        //注入时间戳
        parameters.put("cp_event_timestamp", String.valueOf(TimeUtils.getTimestampSecond()));
        //注入时区
        parameters.put("cp_timezone", TimeUtils.getTimezone());
        //注入一日中时间戳
        parameters.put("cp_convert_timestamp", String.valueOf(TimeUtils.getConvertTime()));
        // 安装id 用户匿名
        parameters.put("cp_install_id", AppStartSetup.getInstallId());
        //安装时间
        parameters.put("cp_install_date", String.valueOf(AppStartSetup.getSetupTime()));
    }

    /**
     * Stores strings even though the map accepts any Object, so the values have the same types as
     * in the String-map variant.
     */
    public static void setupCommonParametersObject(Map<String, Object> parameters) {
        if (parameters == null) {
            return;
        }
        //注入时间戳
        parameters.put("cp_event_timestamp", String.valueOf(TimeUtils.getTimestampSecond()));
        //注入时区
        parameters.put("cp_timezone", TimeUtils.getTimezone());

        //注入一日中时间戳
        parameters.put("cp_convert_timestamp", String.valueOf(TimeUtils.getConvertTime()));
        // 安装id 用户匿名
        parameters.put("cp_install_id", AppStartSetup.getInstallId());
        //安装时间
        parameters.put("cp_install_date", String.valueOf(AppStartSetup.getSetupTime()));
    }
}
