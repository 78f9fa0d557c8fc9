/*
 * Sends custom analytics events to Umeng (MobclickAgent), Firebase Analytics and Flurry, and sets
 * user or session properties on Firebase and Flurry. The Map and Bundle overloads of onEvent
 * return early when PackageInfoUtil.isDebug() is true. Otherwise they add the common parameters
 * through AnalyticsUtil and convert the parameters into the form each SDK takes. The overloads
 * without a Context use App.getAppContext(). The event-id-only overload reaches Umeng alone, with
 * no debug check and no common parameters.
 */
package com.pribevex.stockscanner.utils.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytic {
    private static final String TAG = "Analytic";

    /**
     * 自定义事件
     *
     * @param context context
     * @param event   事件名称
     * @param params  参数字典   参数key与firebase、友盟、flurry统一
     */
    public static void onEvent(Context context, String event, Map<String, String> params) {
        // The debug check runs before anything touches params, so in debug builds the caller's map
        // is left unmodified.
        if (PackageInfoUtil.isDebug()) {
            Log.w(TAG, "debug disable upload event: " + event);
            return;
        }

        // This log shows the parameters before the common ones are added. params must be a
        // mutable, non-null map, because the common parameters are written into it in place and
        // its keys are iterated below.
        Log.i(TAG, "upload event: " + event + "parameters:" + params);

        //注入通用参数
        AnalyticsUtil.setupCommonParameters(params);

        //友盟
        MobclickAgent.onEvent(context, event, params);

        //Firebase 将map转换成bundle
        Bundle bundle = new Bundle();
        // Every entry, including the injected common parameters, is copied as a string, so
        // Firebase gets the same keys and values as Umeng and Flurry.
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);

        //Flurry
        FlurryAgent.logEvent(event, params);

    }

    /**
     * 自定义事件
     *
     * @param context    context
     * @param event      事件名称
     * @param parameters 参数字典   参数key与firebase、友盟、flurry统一
     */
    public static void onEvent(Context context, String event, Bundle parameters) {
        // In debug builds the Bundle is likewise left untouched.
        if (PackageInfoUtil.isDebug()) {
            Log.w(TAG, "debug disable upload event: " + event);
            return;
        }

        Log.i(TAG, "upload event: " + event + "parameters:" + parameters);

        //注入通用参数
        AnalyticsUtil.setupCommonParameters(parameters);
        // The conversion runs after injection so Umeng and Flurry also see the common parameters.
        // Each value goes through String.valueOf, so a Long 42 becomes "42".
        Map<String, String> params = bundleToMap(parameters);
        //友盟
        MobclickAgent.onEvent(context, event, params);

        //Firebase 直接接受bundle
        FirebaseAnalytics.getInstance(context).logEvent(event, parameters);

        //Flurry
        FlurryAgent.logEvent(event, params);
    }

    /**
     * 自定义用户属性
     *
     * @param key   属性名key
     * @param value 属性Value
     */
    public static void setAttribute(String key, String value) {
        // Has no debug check, so it also runs in debug builds. It does not involve Umeng.
        FirebaseAnalytics.getInstance(App.getAppContext()).setUserProperty(key, value);

        FlurryAgent.addSessionProperty(key, value);
    }

    /**
     * Passes only the event id to Umeng. It adds no parameters and has no debug check.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    /**
     * 间接向{@link #onEvent(Context, String, Map)}}传递参数。
     *
     * @param event      事件名称
     * @param parameters 参数字典
     */
    public static void onEvent(String event, Map<String, String> parameters) {
        // Delegates with the application context, so the debug check and common parameters still
        // apply.
        onEvent(App.getAppContext(), event, parameters);
    }

    /**
     * 间接向{@link #onEvent(Context, String)}}传递参数。
     *
     * @param eventId 事件名称
     */
    public static void onEvent(String eventId) {
        onEvent(App.getAppContext(), eventId);
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value becomes the string
     * "null". An empty bundle yields an empty map.
     */
    public static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> params = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            params.put(key, String.valueOf(bundle.get(key)));
        }
        return params;
    }

}
