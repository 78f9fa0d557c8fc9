/*
 * Holds one reported purchase: order id, product ids, purchase token, price, currency and time.
 * Gson serialises it into PremiumMemberHistoryStore, and its getters turn null fields into
 * defaults.
 */
package com.pribevex.stockscanner.utils.member.log;

import android.text.TextUtils;

import java.util.ArrayList;

public class PremiumMemberPurchaseHistory {
    private String orderId;
    private ArrayList<String> productIds;
    private String purchaseToken;
    private Double price;
    private String currency;
    private long timestamp;

    /**
     * Returns "" for both a null and an empty order id.
     */
    public String getOrderId() {
        if (TextUtils.isEmpty(orderId))
            return "";
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The empty list returned for a null field is not stored, so adding to it changes nothing in
     * this object.
     */
    public ArrayList<String> getProductIds() {
        if (productIds == null)
            return new ArrayList<String>();
        return productIds;
    }

    public void setProductIds(ArrayList<String> productIds) {
        this.productIds = productIds;
    }

    /**
     * The "" returned for null is the key the store uses, so purchases without a token collapse
     * into one entry.
     */
    public String getPurchaseToken() {
        if (purchaseToken == null) return "";
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * A null price reads as 0.0.
     */
    public Double getPrice() {
        if (price == null)
            return 0.0;
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Both branches return the field as it is, so the result can be null or empty.
     */
    public String getCurrency() {
        if (TextUtils.isEmpty(currency))
            return currency;
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The product-id list reference is stored as passed, with no copy made.
     */
    public PremiumMemberPurchaseHistory(String orderId, ArrayList<String> productIds, String purchaseToken, Double price, String currency, long timestamp) {
        this.orderId = orderId;
        this.productIds = productIds;
        this.purchaseToken = purchaseToken;
        this.price = price;
        this.currency = currency;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as "null" here rather than as the getter
        // defaults.
        return "PremiumMemberPurchaseHistory{" +
                "orderId='" + orderId + '\'' +
                ", productIds=" + productIds +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
