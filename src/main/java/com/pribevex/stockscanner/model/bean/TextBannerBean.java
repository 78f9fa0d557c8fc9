package com.pribevex.stockscanner.model.bean;

/**
 * One page of the premium-screener banner: an image resource (0 for a text-only page), a title
 * and a message.
 */
public class TextBannerBean {

    /**
     * Android resource ids are never 0, so 0 cannot clash with a real image.
     */
    private int imgId;
    private String title;
    private String mas;

    public TextBannerBean(int imgId, String title, String mas) {
        this.imgId = imgId;
        this.title = title;
        this.mas = mas;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getMas() {
        return mas;
    }
}
