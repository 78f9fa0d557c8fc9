/* Stand-in for Google Play Billing: a product as the store lists it, with a made-up USD price
 * chosen from the SKU's period (yearly $59.99, quarterly $24.99, otherwise $9.99). */
package com.android.billingclient.api;

import java.util.Locale;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceAmountMicros;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
        String lower = sku.toLowerCase(Locale.US);
        if (lower.contains("year")) {
            priceAmountMicros = 59990000L;
        } else if (lower.contains("quarter")) {
            priceAmountMicros = 24990000L;
        } else {
            priceAmountMicros = 9990000L;
        }
    }

    String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type
                + ", price=" + String.format(Locale.US, "$%.2f", priceAmountMicros / 1e6)
                + ", price_amount_micros=" + priceAmountMicros + ", price_currency_code=USD}";
    }
}
