/* Stand-in for the ACCS push channel (used by UMeng push): the channel's app key, secret and
 * tag, made with the Builder; getContext() is the application context ACCSClient.init was
 * given (null before). */
package com.taobao.accs;

import android.content.Context;

public final class AccsClientConfig {
    private static volatile Context context;

    private final String appKey;
    private final String appSecret;
    private final String tag;

    private AccsClientConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.tag = builder.tag;
    }

    /** The application context the push channel was initialised with, or null. */
    public static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }

    String getAppKey() {
        return appKey;
    }

    String getTag() {
        return tag;
    }

    boolean hasSecret() {
        return appSecret != null && !appSecret.isEmpty();
    }

    public static final class Builder {
        private String appKey;
        private String appSecret;
        private String tag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
