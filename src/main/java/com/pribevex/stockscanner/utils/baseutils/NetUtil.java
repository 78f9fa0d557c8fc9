/*
 * Reads the network state through ConnectivityManager so callers can check for a connection before
 * sending a request. hasNetwork returns false on a null context, a missing service or no active
 * network.
 */
package com.pribevex.stockscanner.utils.baseutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtil {

    /**
     * True when the device has an active, connected network (needs ACCESS_NETWORK_STATE).
     */
    public static boolean hasNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no default network, for example in airplane mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
