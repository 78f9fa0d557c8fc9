package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * The stocks of one watch list. Each entry is stored in SharedPreferences as {sym, name}, the
 * same shape as a SearchStockResultBean stock.
 */
public class WatchListNameBeen {

    /**
     * signal has a setter but no getter here. It marks which watch list, and so which "stat_sp" +
     * signal file, the entries belong to.
     */
    private String signal;
    private List<Data> data;

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Keep these names: stored SearchStockResultBean stocks are read back through them.
         */
        private String sym;
        private String name;

        /**
         * The empty constructor and setters let a parser build entries field by field.
         */
        public Data() {
        }

        public Data(String sym, String name) {
            this.sym = sym;
            this.name = name;
        }

        public String getSym() {
            return sym;
        }

        public void setSym(String sym) {
            this.sym = sym;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
