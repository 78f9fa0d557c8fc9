/* Stand-in for Google Play Billing: answer of BillingClient.acknowledgePurchase (main looper). */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
