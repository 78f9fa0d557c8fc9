/* Stand-in for the Agoo push registration (used by UMeng push): push uses the ACCS configuration
 * with the given tag; nothing connects anywhere. */
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

public final class TaobaoRegister {
    private TaobaoRegister() {
    }

    public static void setAccsConfigTag(Context context, String tag) {
        Log.i("TaobaoRegister", "ACCS config tag " + tag);
    }
}
