/*
 * Static helpers that return fresh, mutable feature-tag lists to attach to offers.
 */
package com.pribevex.stockscanner.utils.member.bean;

import java.util.ArrayList;

public class PremiunFeatureTagList {
    /**
     * Yields a one-element list holding NORMAL.
     */
    public static ArrayList<PremiumFeatureTag> premiumFeature_Nornmal() {
        ArrayList<PremiumFeatureTag> list = new ArrayList<>();
        list.add(PremiumFeatureTag.NORMAL);
        return list;
    }

    /**
     * Yields SPECIAL then DISCOUNT, in that order; each call allocates a new list, so beans never
     * share one.
     */
    public static ArrayList<PremiumFeatureTag> premiumFeature_Special_Discount() {
        ArrayList<PremiumFeatureTag> list = new ArrayList<>();
        list.add(PremiumFeatureTag.SPECIAL);
        list.add(PremiumFeatureTag.DISCOUNT);
        return list;
    }
}
