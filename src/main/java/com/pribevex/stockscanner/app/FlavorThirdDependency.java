/*
 * Starts the third-party SDKs at app launch: the Facebook SDK only when PackageInfoUtil reports it
 * enabled, then AppsFlyer with a conversion listener. initialize() reads resources and the context
 * through App.getAppContext(), so the application context must already be available when it runs.
 * The listener turns AppsFlyer conversion data into two analytics events and copies three
 * attribution keys into Analytic attributes; the other three callbacks only log.
 */
package com.pribevex.stockscanner.app;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;

import java.util.Map;

public class FlavorThirdDependency {
    private  static final String TAG = "FlavorThirdDependency";

    /**
     * Both SDK set-ups run in this one call, and the Facebook branch has no effect on whether
     * AppsFlyer starts.
     */
    public static void initialize() {
        String fbApId = App.getAppContext().getString(R.string.facebook_app_id);
        // PackageInfoUtil.getEnableFB() decides whether the Facebook SDK starts; when it returns
        // false, only a warning is logged and auto-logging is left untouched.
        if(!PackageInfoUtil.getEnableFB()) {
            Logger.t(TAG).w("empty fb app id, disable fb sdk");
        } else {
            FacebookSdk.sdkInitialize(App.getAppContext());
            // Auto-logging is switched on only after sdkInitialize, and the log line then records
            // whether initialization took.
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            Logger.t(TAG).i("initialize" + FacebookSdk.isInitialized());
        }

        //AppsFlyer init
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                // bundle holds just the three chosen keys, while fullContentBundle also gets the whole map
                // as a string before it is sent as the full-content event.
                Bundle bundle = new Bundle();
                Bundle fullContentBundle = new Bundle();
                // Each entry is logged, but only media_source, af_status and campaign with
                // non-null values go further; any other key, or a null value, is skipped. For
                // example, {media_source=x, af_status=null, foo=y} puts only media_source into the
                // bundles and attributes.
                for (String attrName : conversionDataMap.keySet()) {
                    Object attrValue = conversionDataMap.get(attrName);
                    Log.d(TAG, "attribute: " + attrName + " = " + attrValue);

                    // get media source
                    if ("media_source".equals(attrName)) {
                        if(null != attrValue) {
                            bundle.putString(attrName, attrValue.toString());
                            fullContentBundle.putString(attrName, attrValue.toString());
                            Analytic.setAttribute(attrName, attrValue.toString());
                        }
                    }

                    // get AppsFlyer status
                    if ("af_status".equals(attrName)) {
                        if(null != attrValue) {
                            bundle.putString(attrName, attrValue.toString());
                            fullContentBundle.putString(attrName, attrValue.toString());
                            Analytic.setAttribute(attrName, attrValue.toString());
                        }
                    }

                    // get campaign
                    if ("campaign".equals(attrName)) {
                        if(null != attrValue) {
                            bundle.putString(attrName, attrValue.toString());
                            fullContentBundle.putString(attrName, attrValue.toString());
                            Analytic.setAttribute(attrName, attrValue.toString());
                        }
                    }
                }

                // This event is sent even when none of the three keys was found, in which case its
                // bundle is empty.
                Analytic.onEvent(App.getAppContext(), "cp_conversion_source_record", bundle);
                // Map.toString() renders the whole map as one string of the form {key=value, ...},
                // including keys not copied above.
                fullContentBundle.putString("cp_conversion_raw_data", conversionDataMap.toString());
                Analytic.onEvent(App.getAppContext(), "cp_conversion_source_record_full_content", fullContentBundle);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                // A failure only logs; no analytics event is sent and no attribute is set.
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                // App-open attribution data is only logged, never forwarded to Analytic.
                for (String attrName : attributionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        String appsFlyerDevKey = App.getAppContext().getString(R.string.appsflyer_dev_key);
        // init must come before start: the dev key and listener are registered on the shared
        // AppsFlyerLib instance first, then start begins tracking with the app context.
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, conversionListener, App.getAppContext());
        AppsFlyerLib.getInstance().start(App.getAppContext());
    }
}
