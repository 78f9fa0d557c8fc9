package com.pribevex.stockscanner.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the search endpoint, also parsed from the bundled default list. A new bean holds an
 * empty stock list, so an adapter can count its rows before the first answer arrives. A stock
 * serialises as {sym, name}, the same shape as WatchListNameBeen.Data, so a stored stock list reads
 * back as watch-list entries.
 */
public class SearchStockResultBean {

    /**
     * On a new bean, getData().getStocks() is never null. Parsing may still replace these
     * defaults.
     */
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Stocks> stocks = new ArrayList<>();

        public List<Stocks> getStocks() {
            return stocks;
        }

        public static class Stocks {

            /**
             * Keep sym and name as they are: stored stock lists are read back as
             * WatchListNameBeen.Data through these same names.
             */
            private String sym;
            private String name;

            public String getSym() {
                return sym;
            }

            public String getName() {
                return name;
            }
        }
    }
}
