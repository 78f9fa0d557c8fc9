package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * Answer of the premium_screener endpoint: one page of premium screener results and the total page count.
 */
public class PremiumListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pages;
        private List<StockResultsBean> stockResults;

        public int getPages() {
            return pages;
        }

        public List<StockResultsBean> getStockResults() {
            return stockResults;
        }

        /**
         * One result row; every value arrives as display text.
         */
        public static class StockResultsBean {

            private String symbol;
            private String company;
            private String price;
            private String change;
            private String volume;
            private String pe;
            private String marketCap;

            public String getSymbol() {
                return symbol;
            }

            public String getCompany() {
                return company;
            }

            public String getPrice() {
                return price;
            }

            public String getChange() {
                return change;
            }

            public String getVolume() {
                return volume;
            }

            public String getPe() {
                return pe;
            }

            public String getMarketCap() {
                return marketCap;
            }
        }
    }
}
