/*
 * Holds one premium product offer: its store product id, price, billing period, feature tags and
 * the texts shown on the purchase screen. Locally built beans start from the constants declared
 * here, and the two merge methods then overwrite single texts with server-delivered content, only
 * where the server value is non-empty, so local defaults survive missing fields. Product id,
 * price, period and currency are final, while the texts change in place on merge, so every holder
 * of the same bean object sees the merged texts.
 */
package com.pribevex.stockscanner.utils.member.bean;

import android.text.TextUtils;

import com.pribevex.stockscanner.model.bean.RegisterBean;

import java.util.ArrayList;

/**
 * 会员商品信息,可与服务器下发的内容合并
 */
public class PremiumBean {

    /**
     * google pay提示
     */
    static String PAYMENT_DESCRIPTION = "Payment will be handled by Google Play payment method at confirmation of purchase. Subscription can be turned off any time from Google play store after purchase. Account will be charged to the end of the current monthly/quarterly/yearly subscription period if not canceled before the end date.";

    /**
     * 按钮
     */
    static String BUTTON_TEXT_MONTH = "Start Premium";
    static String BUTTON_TEXT_QUARTER = "Start Premium";
    static String BUTTON_TEXT_YEAR = "Start Premium";

    /**
     * 价格文本
     */
    static String PRICE_TEXT_9_99 = "$9.99";
    static String PRICE_TEXT_24_99 = "$24.99";
    static String PRICE_TEXT_29_99 = "$29.99";
    static String PRICE_TEXT_49_99 = "$49.99";
    static String PRICE_TEXT_59_99 = "$59.99";
    static String PRICE_TEXT_69_99 = "$69.99";
    static String PRICE_TEXT_74_99 = "$74.99";
    static String PRICE_TEXT_79_99 = "$79.99";
    static String PRICE_TEXT_299_99 = "$299.99";
    static String PRICE_TEXT_349_99 = "$349.99";
    static String PRICE_TEXT_359_99 = "$359.99";

    /**
     * 价格数值
     */
    static Double PRICE_VALUE_9_99 = 9.99;
    static Double PRICE_VALUE_24_99 = 24.99;
    static Double PRICE_VALUE_29_99 = 29.99;
    static Double PRICE_VALUE_39_99 = 39.99;
    static Double PRICE_VALUE_49_99 = 49.99;
    static Double PRICE_VALUE_59_99 = 59.99;
    static Double PRICE_VALUE_69_99 = 69.99;
    static Double PRICE_VALUE_74_99 = 74.99;
    static Double PRICE_VALUE_79_99 = 79.99;
    static Double PRICE_VALUE_299_99 = 299.99;
    static Double PRICE_VALUE_349_99 = 349.99;
    static Double PRICE_VALUE_359_99 = 359.99;



    /**
     * 每种开关类型的描述
     */
    static String DESCRIPTION_SCREENER_QUARTER = "Upgrade and SAVE $4.99";
    static String DESCRIPTION_SCREENER_YEAR = "Limit-Time Best Deal! Save $59.89";

    static String DESCRIPTION_ANALYSIS_QUARTER = "Upgrade and SAVE $39.99";
    static String DESCRIPTION_ANALYSIS_YEAR = "Limit-Time Best Deal! Save $284.98";

    static String DESCRIPTION_SIGNAL_YEAR = "Limit-Time Best Deal! Save $299.89";
    static String DESCRIPTION_SIGNAL_YEAR_539_89 = "Limit-Time Best Deal! Save $539.89";

    static String DESCRIPTION_OPTION_SIGNAL_YEAR = "Limit-Time Best Deal! Save $609.89";
    static String DESCRIPTION_CRYPTO_SIGNAL_YEAR = "Limit-Time Best Deal! Save $239.89";

    static String DESCRIPTION_TEXT_START = "Start it, Cancel Anytime";

    /**
     * 标题
     */
    static String SUBSCRIPTION_TITLE_MONTH = "Monthly Subscription";
    static String SUBSCRIPTION_TITLE_QUARTER = "Quarterly Subscription";
    static String SUBSCRIPTION_TITLE_YEAR = "Yearly Subscription";

    /**
     * 限时特价优惠
     */
    static String SPECIAL_TITLE = "Limited Offer 40% OFF";
    static String SPECIAL_MSG = "Ends soon! Get Stock Signals up to 40% off, only $29.99/month!";
    static String STOCK_SPECIAL_MSG = "Ends soon! Get Stock Signals up to 40% off, only $39.99/month!";
    static String CRYPTO_SPECIAL_MSG = "Ends soon! Get Crypto Signals up to 40% off, only $29.99/month!";
    static String OPTION_SPECIAL_MSG = "Ends soon! Get Option Signals up to 40% off, only $49.99/month!";

    static String SPECIAL_BUT_TEXT = "Get Limited Time Offer!";

    /**
     * Fixed to USD for every bean, matching the dollar amounts in the price constants above.
     */
    private final String currency = "USD";
    /**
     * GooglePay产品Id
     */
    private final String productId;

    /**
     * GooglePay产品Id的价格
     */
    private final Double price;
    /**
     * 会员付费时间段
     */
    private final PremiumPeriod period;
    /**
     * 会员按钮的文本
     */
    private String buttonText;
    /**
     * 支付的标题
     */
    private String title;
    /**
     * 支付的副标题
     */
    private String subtitle;

    /**
     * 价格文本
     */
    private String priceText;

    /**
     * PremiumConfig selects beans by comparing this list for equality with a requested tag list,
     * and ArrayList equality compares elements in order, so both the tags and their order matter.
     */
    private ArrayList<PremiumFeatureTag> premiumFeatureTags;
    /**
     * 支付下面的说明语句
     */
    private String paymentDescription;

    /**
     *
     * @param productId 商品Id
     * @param buttonText 支付按钮文本
     * @param title 标题
     * @param subtitle 副标题
     * @param priceText 金额文本
     * @param price 价格数值
     * @param period 付费时间段
     */
    public PremiumBean(String productId, String buttonText, String title, String subtitle, String priceText, Double price, PremiumPeriod period) {
        this.productId = productId;
        this.buttonText = buttonText;
        this.title = title;
        this.subtitle = subtitle;
        this.priceText = priceText;
        this.price = price;
        this.period = period;
        // Beans from this constructor always carry the normal tag list, so they are the ones
        // PremiumConfig.getMergedPremiumList shows in its normal branch when the server sends no
        // content.
        premiumFeatureTags = PremiunFeatureTagList.premiumFeature_Nornmal();
        paymentDescription = PAYMENT_DESCRIPTION;
    }

    /**
     *
     * @param productId 商品Id
     * @param buttonText 支付按钮文本
     * @param title 标题
     * @param subtitle 副标题
     * @param paymentDescription 支付描述
     * @param price 价格数值
     * @param period 付费时间段
     * @param premiumFeatureTags 特权类型tag
     */
    public PremiumBean(String productId, String buttonText, String title, String subtitle, String paymentDescription, Double price, PremiumPeriod period, ArrayList<PremiumFeatureTag> premiumFeatureTags) {
        // This constructor sets no price text, so priceText stays null until merge with a
        // PremiumContentBean supplies a non-empty price.
        this.productId = productId;
        this.buttonText = buttonText;
        this.title = title;
        this.subtitle = subtitle;
        this.paymentDescription = paymentDescription;
        this.price = price;
        this.period = period;
        // The given tag list is stored by reference, so later changes to that list also change
        // which tag lookups this bean matches.
        this.premiumFeatureTags = premiumFeatureTags;
    }

    public String getProductId() {
        return productId;
    }
    public Double getPrice() {
        return price;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public String getPriceText() {
        return priceText;
    }

    public PremiumPeriod getPeriod() {
        return period;
    }

    public ArrayList<PremiumFeatureTag> getPremiumFeatureTags() {
        return premiumFeatureTags;
    }

    public String getPaymentDescription() {
        return PAYMENT_DESCRIPTION;
    }

    /**
     * Applies server content for a normal plan: title, sub_title, price and but replace title,
     * subtitle, priceText and buttonText, each only when non-empty; e.g. a server entry with an
     * empty title and price "$19.99" keeps the local title and sets priceText to "$19.99".
     */
    public void merge(RegisterBean.DataBean.PremiumInfoBean.PremiumContentBean bean) {
        final String title = bean.getTitle();
        if (title != null && !TextUtils.isEmpty(title)) {
            this.title = title;
        }
        final String sub_title = bean.getSub_title();
        if (sub_title != null && !TextUtils.isEmpty(sub_title)) {
            this.subtitle = sub_title;
        }
        final String price = bean.getPrice();
        if (price != null && !TextUtils.isEmpty(price)) {
            this.priceText = price;
        }
        final String but = bean.getBut();
        if (but != null && !TextUtils.isEmpty(but)) {
            this.buttonText = but;
        }
    }

    /**
     * Applies server special-offer dialog text: msg becomes the subtitle and sub_msg the payment
     * description field, while title and butText map directly; null or empty fields keep the
     * current value, and priceText is never touched here.
     */
    public void merge(RegisterBean.DataBean.PremiumInfoBean.SpecialDialogTextBean bean) {
        final String title = bean.getTitle();
        if (title != null && !TextUtils.isEmpty(title)) {
            this.title = title;
        }
        final String msg = bean.getMsg();
        if (msg != null && !TextUtils.isEmpty(msg)) {
            this.subtitle = msg;
        }
        final String sub_msg = bean.getSub_msg();
        if (sub_msg != null && !TextUtils.isEmpty(sub_msg)) {
            this.paymentDescription = sub_msg;
        }
        final String butText = bean.getButText();
        if (butText != null && !TextUtils.isEmpty(butText)) {
            this.buttonText = butText;
        }
    }

    /**
     * Always USD, since no constructor or merge changes the currency.
     */
    public String getCurrency() {
        return currency;
    }
}
