/* Stand-in for the Agoo push registration (used by UMeng push): remembers which ACCS
 * configuration tag push uses (readable with getAccsConfigTag()). */
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

public final class TaobaoRegister {
    private static volatile String accsConfigTag;

    private TaobaoRegister() {
    }

    public static void setAccsConfigTag(Context context, String tag) {
        if (ACCSClient.getConfig(tag) == null) {
            throw new IllegalStateException("no ACCS config with tag " + tag);
        }
        accsConfigTag = tag;
    }

    public static String getAccsConfigTag() {
        return accsConfigTag;
    }
}
