/* Stand-in for Google Play Billing: answer of BillingClient.querySkuDetailsAsync (main
 * looper); the list is null unless the response is OK. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
