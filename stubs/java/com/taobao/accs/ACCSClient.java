/* Stand-in for the ACCS push channel (used by UMeng push): init() keeps the application context
 * (AccsClientConfig.getContext()); nothing connects anywhere. */
package com.taobao.accs;

import android.content.Context;

public final class ACCSClient {
    private ACCSClient() {
    }

    public static void init(Context context, AccsClientConfig config) {
        AccsClientConfig.setContext(context.getApplicationContext());
    }
}
