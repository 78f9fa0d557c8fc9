/*
 * Builds the fixed catalogue of subscription offers, one static factory per product family, each
 * returning a newly allocated ArrayList of PremiumBean objects. Each bean is built from a store
 * product id string plus PremiumBean constants for button text, title, description, price text and
 * numeric price, and a PremiumPeriod. The signal and option families also add a special offer
 * built with the eight-argument constructor, which carries the SPECIAL and DISCOUNT tags from
 * PremiunFeatureTagList. List order is the insertion order shown, so anything that indexes into a
 * returned list depends on it.
 */
package com.pribevex.stockscanner.utils.member.bean;

import java.util.ArrayList;

public class PremiumListCreator {
    /**
     * Three offers in month, quarter, year order; only the monthly offer uses
     * DESCRIPTION_TEXT_START, while the longer periods take their own screener descriptions.
     */
    public static ArrayList<PremiumBean> createPremiumScreenerList() {
        ArrayList<PremiumBean> premiumBeanArrayList = new ArrayList<PremiumBean>();
        PremiumBean premiumBean_1 = new PremiumBean("com.pribevex.premiumpennyscreener_monthly", PremiumBean.BUTTON_TEXT_MONTH, PremiumBean.SUBSCRIPTION_TITLE_MONTH, PremiumBean.DESCRIPTION_TEXT_START,  PremiumBean.PRICE_TEXT_9_99,  PremiumBean.PRICE_VALUE_9_99, PremiumPeriod.MONTH);
        premiumBeanArrayList.add(premiumBean_1);

        // The id string is the key purchase code looks up by, so its exact spelling matters more
        // than its pattern with the other ids.
        PremiumBean premiumBean_2 = new PremiumBean("com.pribevex.premiumpennyscreener_quarterly", PremiumBean.BUTTON_TEXT_QUARTER, PremiumBean.SUBSCRIPTION_TITLE_QUARTER, PremiumBean.DESCRIPTION_SCREENER_QUARTER,  PremiumBean.PRICE_TEXT_24_99,  PremiumBean.PRICE_VALUE_24_99, PremiumPeriod.QUARTER);
        premiumBeanArrayList.add(premiumBean_2);

        PremiumBean premiumBean_3 = new PremiumBean("com.pribevex.premiumpennyscreener_yearly", PremiumBean.BUTTON_TEXT_YEAR, PremiumBean.SUBSCRIPTION_TITLE_YEAR, PremiumBean.DESCRIPTION_SCREENER_YEAR,  PremiumBean.PRICE_TEXT_59_99,  PremiumBean.PRICE_VALUE_59_99, PremiumPeriod.YEAR);
        premiumBeanArrayList.add(premiumBean_3);
        return premiumBeanArrayList;
    }
    /**
     * Same three-period layout as the screener list, but with the analysis ids, analysis
     * descriptions and the 29.99, 49.99 and 74.99 price constants.
     */
    public static ArrayList<PremiumBean> createPremiumAnalysisList() {
        ArrayList<PremiumBean> premiumBeanArrayList = new ArrayList<PremiumBean>();
        PremiumBean premiumBean_1 = new PremiumBean("com.pribevex.premiumpennyanalysis_monthly", PremiumBean.BUTTON_TEXT_MONTH, PremiumBean.SUBSCRIPTION_TITLE_MONTH, PremiumBean.DESCRIPTION_TEXT_START,  PremiumBean.PRICE_TEXT_29_99,  PremiumBean.PRICE_VALUE_29_99, PremiumPeriod.MONTH);
        premiumBeanArrayList.add(premiumBean_1);

        // This id ends in "_quarter" rather than "_quarterly", unlike the screener quarterly id,
        // and must be kept as written to match the store product.
        PremiumBean premiumBean_2 = new PremiumBean("com.pribevex.premiumpennyanalysis_quarter", PremiumBean.BUTTON_TEXT_QUARTER, PremiumBean.SUBSCRIPTION_TITLE_QUARTER, PremiumBean.DESCRIPTION_ANALYSIS_QUARTER,  PremiumBean.PRICE_TEXT_49_99,  PremiumBean.PRICE_VALUE_49_99, PremiumPeriod.QUARTER);
        premiumBeanArrayList.add(premiumBean_2);

        PremiumBean premiumBean_3 = new PremiumBean("com.pribevex.premiumpennyanalysis_yearly", PremiumBean.BUTTON_TEXT_YEAR, PremiumBean.SUBSCRIPTION_TITLE_YEAR, PremiumBean.DESCRIPTION_ANALYSIS_YEAR,  PremiumBean.PRICE_TEXT_74_99,  PremiumBean.PRICE_VALUE_74_99, PremiumPeriod.YEAR);
        premiumBeanArrayList.add(premiumBean_3);
        return premiumBeanArrayList;
    }
    /**
     * Two regular offers (month, year) and no quarterly one, followed by a monthly special offer,
     * so the list still has three entries.
     */
    public static  ArrayList<PremiumBean> createPremiumSignalList() {
        ArrayList<PremiumBean> premiumBeanArrayList = new ArrayList<PremiumBean>();
        PremiumBean premiumBean_1 = new PremiumBean("com.pribevex.premiumpennysignal_monthly", PremiumBean.BUTTON_TEXT_MONTH, PremiumBean.SUBSCRIPTION_TITLE_MONTH, PremiumBean.DESCRIPTION_TEXT_START,  PremiumBean.PRICE_TEXT_49_99,  PremiumBean.PRICE_VALUE_49_99, PremiumPeriod.MONTH);
        premiumBeanArrayList.add(premiumBean_1);

        PremiumBean premiumBean_2 = new PremiumBean("com.pribevex.premiumpennysignal_yearly", PremiumBean.BUTTON_TEXT_YEAR, PremiumBean.SUBSCRIPTION_TITLE_YEAR, PremiumBean.DESCRIPTION_SIGNAL_YEAR,  PremiumBean.PRICE_TEXT_299_99,  PremiumBean.PRICE_VALUE_299_99, PremiumPeriod.YEAR);
        premiumBeanArrayList.add(premiumBean_2);

        // In the special offer, PAYMENT_DESCRIPTION takes the slot that the regular offers fill
        // with a price text, and the numeric price comes from the PRICE_VALUE_29_99 constant
        // rather than the PRICE_VALUE_49_99 used by the regular monthly signal offer; the trailing
        // tag list marks it SPECIAL and DISCOUNT.
        PremiumBean premiumBean_3 = new PremiumBean("com.pribevex.premiumpennysignal.specialoffer_monthly", PremiumBean.SPECIAL_BUT_TEXT, PremiumBean.SPECIAL_TITLE, PremiumBean.SPECIAL_MSG,  PremiumBean.PAYMENT_DESCRIPTION,  PremiumBean.PRICE_VALUE_29_99, PremiumPeriod.MONTH, PremiunFeatureTagList.premiumFeature_Special_Discount());
        premiumBeanArrayList.add(premiumBean_3);
        return premiumBeanArrayList;
    }

    /**
     * Mirrors the signal list: monthly at the 79.99 constants, yearly at the 349.99 constants,
     * then a monthly special whose numeric price is PRICE_VALUE_49_99 with OPTION_SPECIAL_MSG as
     * its message.
     */
    public static ArrayList<PremiumBean> createPremiumOptionSignalList() {
        ArrayList<PremiumBean> premiumBeanArrayList = new ArrayList<PremiumBean>();

        PremiumBean premiumBean_1 = new PremiumBean("com.pribevex.pennystocks.option_monthly", PremiumBean.BUTTON_TEXT_MONTH, PremiumBean.SUBSCRIPTION_TITLE_MONTH, PremiumBean.DESCRIPTION_TEXT_START, PremiumBean.PRICE_TEXT_79_99, PremiumBean.PRICE_VALUE_79_99, PremiumPeriod.MONTH);
        premiumBeanArrayList.add(premiumBean_1);

        PremiumBean premiumBean_2 = new PremiumBean("com.pribevex.pennystocks.option_yearly", PremiumBean.BUTTON_TEXT_YEAR, PremiumBean.SUBSCRIPTION_TITLE_YEAR, PremiumBean.DESCRIPTION_OPTION_SIGNAL_YEAR, PremiumBean.PRICE_TEXT_349_99, PremiumBean.PRICE_VALUE_349_99, PremiumPeriod.YEAR);
        premiumBeanArrayList.add(premiumBean_2);

        PremiumBean premiumBean_3 = new PremiumBean("com.pribevex.pennystocks.option.specialoffer_monthly", PremiumBean.SPECIAL_BUT_TEXT, PremiumBean.SPECIAL_TITLE, PremiumBean.OPTION_SPECIAL_MSG, PremiumBean.PAYMENT_DESCRIPTION, PremiumBean.PRICE_VALUE_49_99, PremiumPeriod.MONTH, PremiunFeatureTagList.premiumFeature_Special_Discount());
        premiumBeanArrayList.add(premiumBean_3);
        return premiumBeanArrayList;
    }
    /**
     * Returns an empty list, so a caller that reads index 0 from this family's result would fail.
     */
    public static ArrayList<PremiumBean> createPremiumCryptoSignalList() {
        ArrayList<PremiumBean> premiumBeanArrayList = new ArrayList<PremiumBean>();
        return premiumBeanArrayList;
    }

}
