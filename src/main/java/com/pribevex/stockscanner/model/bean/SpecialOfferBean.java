/*
 * Holds the text, product id and two flags of a special offer. Public static fields supply
 * defaults that any code can read or reassign. An instance is built from explicit values and later
 * updated by merge with a SpecialDialogTextBean from the register response. merge always
 * overwrites the flags but replaces each string only when the incoming one is non-empty.
 */
package com.pribevex.stockscanner.model.bean;

import android.text.TextUtils;

import javax.annotation.Nullable;

public class SpecialOfferBean {

    /**
     * Static and non-final, so these defaults are shared across the process and a reassignment is
     * seen by every later reader; nothing in this class reads them.
     */
    public static boolean SPECIAL_PUSH_SHOW = true;
    public static boolean SPECIAL_UPGRADE_SHOW = true;

    public static String SPECIAL_PRODUCT_ID = "com.pribevex.premiumspecialoffer_monthly";
    public static String SPECIAL_TITLE = "Limited Offer 40% OFF";
    public static String SPECIAL_MSG = "Ends soon! Get Stock Signals up to 40% off, only $29.99/month!";
    public static String SPECIAL_SUB_MSG = "Payment will be handled by Google Play payment method at confirmation of purchase. Subscription can be turned off any time from Google play store after purchase. Account will be charged to the end of the current monthly/quarterly/yearly subscription period if not canceled before the end date.";
    public static String SPECIAL_BUT_TEXT = "Get Limited Time Offer!";

    @Nullable
    private String product_id;
    @Nullable
    private String title;
    @Nullable
    private String msg;
    @Nullable
    private String sub_msg;
    @Nullable
    private String butText;
    @Nullable
    private boolean push_show;
    @Nullable
    private boolean upgrade_show;

    /**
     * Stores the arguments exactly as given, nulls included; the constructor does not fall back to
     * the static defaults.
     */
    public SpecialOfferBean(@Nullable String product_id, @Nullable String title, @Nullable String msg, @Nullable String sub_msg, @Nullable String butText, boolean push_show, boolean upgrade_show) {
        this.product_id = product_id;
        this.title = title;
        this.msg = msg;
        this.sub_msg = sub_msg;
        this.butText = butText;
        this.push_show = push_show;
        this.upgrade_show = upgrade_show;
    }

    public boolean isPush_show() { return push_show; }

    public boolean isUpgrade_show() { return upgrade_show; }

    @Nullable
    public String getProduct_id() {
        return product_id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }

    @Nullable
    public String getSub_msg() {
        return sub_msg;
    }

    @Nullable
    public String getButText() {
        return butText;
    }

    /**
     * Flags are always overwritten, while each string is replaced only if the incoming one is
     * neither null nor empty. Example: with a current title "A", an incoming title "" and an
     * incoming msg "B", title stays "A" and msg becomes "B". bean must not be null, since its
     * getters are called without a check.
     */
    public void merge(RegisterBean.DataBean.PremiumInfoBean.SpecialDialogTextBean bean, boolean push_show, boolean upgrade_show) {
        this.push_show = push_show;
        this.upgrade_show = upgrade_show;
        String title = bean.getTitle();
        if (title != null && !TextUtils.isEmpty(title)) this.title = title;
        String msg = bean.getMsg();
        if (msg != null && !TextUtils.isEmpty(msg)) this.msg = msg;
        String sub_msg = bean.getSub_msg();
        if (sub_msg != null && !TextUtils.isEmpty(sub_msg)) this.sub_msg = sub_msg;
        String butText = bean.getButText();
        if (butText != null && !TextUtils.isEmpty(butText)) this.butText = butText;
        String product_id = bean.getProduct_id();
        if (product_id != null && !TextUtils.isEmpty(product_id)) this.product_id = product_id;
    }
}
