/* Stand-in for Google Play Billing: outcome of BillingClient.startConnection (main looper). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
