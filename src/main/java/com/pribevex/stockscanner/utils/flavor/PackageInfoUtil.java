/*
 * Derives per-build behaviour from the running application's package name. getPackage maps that
 * name to a Package constant, and getFeatureSet and getDefaultStockFile switch on that constant to
 * pick the supported features and the bundled hot-search JSON file name. Each call recomputes from
 * App.getPackage(), so nothing is cached between calls. The other helpers read the installed
 * version name through PackageManager and test whether the app-id string resource is set.
 */
package com.pribevex.stockscanner.utils.flavor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PackageInfoUtil {

    /**
     * Identifies which build the app is running as; UNKNOWN covers any package name that
     * getPackage does not list.
     */
    public enum Package {
        SCANNER,
        SIGNAL,
        PENNY,
        CRYPTO, OPTION, OPTION_SCANNER, UNKNOWN,
    }

    public static Package getPackage() {
        String packageName = App.getPackage();
        // Matching is exact and case-sensitive, so any unlisted name yields UNKNOWN; a null name
        // would make the string switch throw NullPointerException.
        switch (packageName) {
            case "com.pribevex.cryptoalerter":
                return Package.CRYPTO;
            case "com.pribevex.stocksalerter":
                return Package.SIGNAL;
            case "com.pribevex.stockscanner":
                return Package.SCANNER;
            case "com.pribevex.pennystocks":
                return Package.PENNY;
            case "com.pribevex.optionscanner":
                return Package.OPTION_SCANNER;
            case "com.pribevex.optionsignal":
                return Package.OPTION;
            default:
                return Package.UNKNOWN;
        }
    }

    public enum Feature {
        STOCK, OPTION, CRYPTO
    }

    /**
     * 获取这个包支持的Feature
     */
    public static List<Feature> getFeatureSet() {
        // A fresh list is built on each call; option builds report both STOCK and OPTION, and
        // UNKNOWN is handled like the stock builds.
        List<Feature> features = new ArrayList<>();
        switch (getPackage()) {
            case CRYPTO:
                features.add(Feature.CRYPTO);
                break;
            case SIGNAL:
            case PENNY:
            case UNKNOWN:
            case SCANNER:
                features.add(Feature.STOCK);
                break;
            case OPTION_SCANNER:
            case OPTION:
                features.add(Feature.STOCK);
                features.add(Feature.OPTION);
                break;
        }
        return features;
    }

    public static String getDefaultStockFile() {
        String pathname;

        // Only the CRYPTO build gets the crypto file; every other package, UNKNOWN included, gets
        // the stock file.
        switch (getPackage()) {
            case CRYPTO:
                pathname = "CryptoHotSearchStock.json";
                break;
            default:
                pathname = "SearchHotStock.json";
                break;
        }
        return pathname;
    }


    /**
     * Returns null when the package manager cannot find this app's own package; the exception is
     * printed, not rethrown.
     */
    @Nullable
    public static String getVersionName() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;

        try {
            packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * True only when the app-id string resource for this build is non-empty.
     */
    public static boolean getEnableFB() {
        String facebookAppId = App.getAppContext().getString(R.string.facebook_app_id);
        return facebookAppId != null && !TextUtils.isEmpty(facebookAppId);
    }

    public static boolean isDebug() {
        return false;
    }
}
