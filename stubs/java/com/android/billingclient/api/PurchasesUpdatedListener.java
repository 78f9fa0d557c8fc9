/* Stand-in for Google Play Billing: outcome of a purchase flow (main looper); purchases is null
 * unless the response is OK. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
