package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * Answer of the option screener for option volume ("ov"): one page of contracts whose volume today
 * is a multiple of their average. page_size is the number of rows that match the whole query.
 */
public class SrcOptionOVBean {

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
         * Numbers come as text; avg_vol and multiplier must parse as decimals when present.
         */
        public static class ItemsBean {

            private String sym;
            private String name;
            private String today_vol;
            /**
             * Check avg_vol and multiplier for null before parsing; non-numeric text throws
             * NumberFormatException.
             */
            private String avg_vol;
            private String multiplier;

            public String getSym() {
                return sym;
            }

            public String getName() {
                return name;
            }

            public String getToday_vol() {
                return today_vol;
            }

            public String getAvg_vol() {
                return avg_vol;
            }

            public String getMultiplier() {
                return multiplier;
            }
        }
    }
}
