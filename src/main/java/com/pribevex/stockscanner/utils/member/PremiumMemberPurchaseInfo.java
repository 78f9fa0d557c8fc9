/*
 * Wraps one billing Purchase and reads its SKU list from that purchase on each call.
 */
package com.pribevex.stockscanner.utils.member;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public class PremiumMemberPurchaseInfo {
    private final Purchase originPurchase;

    public ArrayList<String> getSkus() {
        return this.getOriginPurchase().getSkus();
    }

    public PremiumMemberPurchaseInfo(Purchase originPurchase) {
        this.originPurchase = originPurchase;
    }



    public Purchase getOriginPurchase() {
        return originPurchase;
    }
}
