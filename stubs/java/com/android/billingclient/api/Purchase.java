/* Stand-in for Google Play Billing: a completed subscription purchase (only made by the test
 * hook BillingClient.setTestPurchase), with a made-up order id and token. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Made from a SKU alone, with an order id and token from a random UUID, where the library's
 * Purchase parses the store's JSON and signature.
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    Purchase(String sku) {
        this.sku = sku;
        String id = UUID.randomUUID().toString();
        this.orderId = "LOCAL." + id.substring(0, 8);
        this.purchaseToken = id.replace("-", "");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public int getPurchaseState() {
        // Always PURCHASED here; the library can also report PENDING purchases.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", skus=[" + sku + "], purchaseToken=" + purchaseToken
                + ", purchaseState=PURCHASED, acknowledged=" + acknowledged + "}";
    }
}
