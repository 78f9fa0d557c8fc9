package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * Answer of the option screener for open interest ("oi"): one page of contracts with their
 * open-interest change. page_size is the number of rows that match the whole query.
 */
public class SrcOptionOIBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Pages round up, so 45 matching rows at 20 per page make 3 pages, not 2.
         */
        private int page_size;
        /**
         * This stays null when the answer has no items key.
         */
        private List<ItemsBean> items;

        public int getPage_size() {
            return page_size;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Numbers come as text; last and change_percent must parse as decimals when present.
         */
        public static class ItemsBean {

            private String sym;
            private String name;
            private String exp;
            private String last;
            private String strike;
            private String vol;
            private String oi;
            /**
             * Check for null before Double.parseDouble: a missing value is null, and non-numeric
             * text throws NumberFormatException.
             */
            private String change_percent;
            private String delta;

            public String getSym() {
                return sym;
            }

            public String getName() {
                return name;
            }

            public String getExp() {
                return exp;
            }

            public String getLast() {
                return last;
            }

            public String getStrike() {
                return strike;
            }

            public String getVol() {
                return vol;
            }

            public String getOi() {
                return oi;
            }

            public String getChange_percent() {
                return change_percent;
            }

            public String getDelta() {
                return delta;
            }
        }
    }
}
