/*
 * Opens the purchase screen for a premium type. The type selects the activity class, and the trace
 * source and the type's numeric value go in as extras. An optional callback may add more extras
 * before the activity starts.
 */
package com.pribevex.stockscanner.utils.member;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MemberRouter {

    private static final String TAG = "MemberRouter";

    public interface IPrepareIntentCallback {
        void prepare(Intent intent);
    }

    public static void open(
            final Context context,
            final PremiumMemberPurchaseType type,
            final TraceContext traceContext,
            final IPrepareIntentCallback intentCallback
    ) {
        Class<?> purchaseActivityClass = type.getPurchaseActivityClass();
        // UNKNOWN maps to no activity, so for it the call only logs and returns.
        if (purchaseActivityClass == null) {
            Log.e(TAG, "class is null");
            return;
        }


        Intent intent = new Intent(context, purchaseActivityClass);
        intent.putExtra("source", traceContext.getSource());
        intent.putExtra("to_signal_pay", type.getVal());

        if (intentCallback != null) {
            intentCallback.prepare(intent);
        }

        context.startActivity(intent);
    }
}
