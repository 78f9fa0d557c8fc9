/* Stand-in for the ACCS push channel (used by UMeng push): init() keeps the application context
 * (AccsClientConfig.getContext()), checks the channel configuration and keeps it under its tag
 * (readable with getConfig(tag)); nothing connects anywhere. */
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ACCSClient {
    private static final Map<String, AccsClientConfig> configs = new HashMap<>();

    private ACCSClient() {
    }

    public static void init(Context context, AccsClientConfig config) {
        AccsClientConfig.setContext(context.getApplicationContext());
        if (config.getAppKey() == null || config.getAppKey().isEmpty() || !config.hasSecret()) {
            throw new IllegalArgumentException("ACCS config needs an app key and secret");
        }
        synchronized (configs) {
            configs.put(config.getTag(), config);
        }
    }

    /** The configuration registered under tag, or null. */
    public static AccsClientConfig getConfig(String tag) {
        synchronized (configs) {
            return configs.get(tag);
        }
    }
}
