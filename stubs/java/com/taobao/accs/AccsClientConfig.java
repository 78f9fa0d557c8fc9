/* Stand-in for the ACCS push channel (used by UMeng push): the channel's configuration, made with
 * the Builder; getContext() is the application context ACCSClient.init was given (null before). */
package com.taobao.accs;

import android.content.Context;

public final class AccsClientConfig {
    private static volatile Context context;

    private AccsClientConfig() {
    }

    /** The application context the push channel was initialised with, or null. */
    public static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }

    public static final class Builder {
        /**
         * Setters ignore their values; the real ACCS config keeps them.
         */
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig();
        }
    }
}
