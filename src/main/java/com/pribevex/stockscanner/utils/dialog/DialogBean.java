/*
 * Holds the title, message and button text of an offer dialog or banner. It also has static
 * default banner strings with fixed prices and discounts. bannerMerge() overlays texts from a
 * server BannerTextBean and keeps the current value wherever the server gives null or an empty
 * string.
 */
package com.pribevex.stockscanner.utils.dialog;

import android.text.TextUtils;

import com.pribevex.stockscanner.model.bean.RegisterBean;

public class DialogBean {
    //开通弹窗
    public static String BANNER_STOCK_SIGNAL_MSG_39_99 = "Ends soon! Get Stock Signals up to 40% off, only $39.99/month!";
    public static String BANNER_SIGNAL_TITLE = "Limited Offer 40% OFF";
    public static String BANNER_SIGNAL_BUT_TEXT = "Get Limited Time Offer!";
    public static String BANNER_OPTION_SIGNAL_MSG_49_99 = "Ends soon! Get Option Signals up to 40% off, only $49.99/month!";
    public static String BANNER_CRYPTO_SIGNAL_MSG_29_99 = "Ends soon! Get Crypto Signals up to 40% off, only $29.99/month!";
    public static String BANNER_STOCK_SIGNAL_MSG_29_99 = "Ends soon! Get Stock Signals up to 40% off, only $29.99/month!";

    private String title;
    private String msg;
    private String but_text;

    public DialogBean(String title, String msg, String but_text) {
        this.title = title;
        this.msg = msg;
        this.but_text = but_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBut_text() {
        return but_text;
    }

    public void setBut_text(String but_text) {
        this.but_text = but_text;
    }

    /**
     * bannerTextBean must not be null. Each field is merged on its own, so a server msg of ""
     * keeps the current msg while a non-empty title still replaces the title.
     */
    public void bannerMerge(RegisterBean.DataBean.PremiumInfoBean.BannerTextBean bannerTextBean) {
        String title = bannerTextBean.getTitle();
        if (title != null && !TextUtils.isEmpty(title)) {
            this.title = title;
        }

        String msg = bannerTextBean.getMsg();
        if (msg != null && !TextUtils.isEmpty(msg)) {
            this.msg = msg;
        }

        String butText = bannerTextBean.getButText();
        if (butText != null && !TextUtils.isEmpty(butText)) {
            but_text = butText;
        }
    }
}
