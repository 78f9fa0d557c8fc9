package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * Answer of the quote endpoint: price candles as parallel lists (ts in epoch seconds, then open,
 * high, low, close at the same index) and pc, the previous close.
 */
public class QuoteListBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Candle i is ts[i], o[i], h[i], l[i], c[i]. Read all five lists with one index, so they
         * must be the same length.
         */
        private List<Integer> ts;
        private List<Double> o;
        private List<Double> h;
        private List<Double> l;
        private List<Double> c;
        /**
         * pc is a boxed Double, so a missing previous close reads as null, not 0. Unboxing it
         * without a check throws.
         */
        private Double pc;

        public List<Integer> getTs() {
            return ts;
        }

        public List<Double> getO() {
            return o;
        }

        public List<Double> getH() {
            return h;
        }

        public List<Double> getL() {
            return l;
        }

        public List<Double> getC() {
            return c;
        }

        public Double getPc() {
            return pc;
        }
    }
}
