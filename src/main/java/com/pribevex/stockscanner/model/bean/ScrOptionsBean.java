package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * One option-screener category (scr_options.json; entry 0 is option volume, entry 1 open
 * interest) with the sub-options listed under it.
 */
public class ScrOptionsBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A subTitle with no matching title in the options_*_and.json file finds no parameters.
     */
    public static class ItemsBean {

        /**
         * Shown as the row text and matched against the titles in the options_*_and.json files.
         */
        private String subTitle;

        public String getSubTitle() {
            return subTitle;
        }
    }
}
