/*
 * Carries four display strings for one premium item (imageView, title, mas and param), set
 * together by the single constructor and changeable through setters.
 */
package com.pribevex.stockscanner.model.bean;

public class PremiumBean {

    private String imageView;
    private String title;
    private String mas;
    private String param;

    public String getImageView() {
        return imageView;
    }

    public void setImageView(String imageView) {
        this.imageView = imageView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMas() {
        return mas;
    }

    public void setMas(String mas) {
        this.mas = mas;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * The only constructor takes all four values, so there is no no-argument constructor and a
     * caller must supply each one, passing null where a value is unknown.
     */
    public PremiumBean(String imageView, String title, String mas, String param) {
        this.imageView = imageView;
        this.title = title;
        this.mas = mas;
        this.param = param;
    }
}
