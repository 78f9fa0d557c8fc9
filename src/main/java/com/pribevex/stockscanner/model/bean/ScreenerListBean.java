package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * One group of predefined screeners (screener.json): a heading and the screener names under it.
 * Each name is looked up in the category tree when tapped.
 */
public class ScreenerListBean {

    private String title;
    /**
     * Each name must match a name in the category tree, or the tap has nothing to open.
     */
    private List<String> items;

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }
}
