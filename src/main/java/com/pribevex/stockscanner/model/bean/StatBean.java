package com.pribevex.stockscanner.model.bean;

/**
 * Answer of the stat endpoint: the quote summary of one symbol. Each figure comes as a ValueBean
 * (raw number plus formatted text); a figure the server leaves out stays null.
 */
public class StatBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every ValueBean below may be null on its own. Guard each one before calling getRaw, getFmt
     * or getLongFmt, which throw NullPointerException on a null bean. String.valueOf on the bean
     * gives "null" instead.
     */
    public static class Data {

        /**
         * Not sent by the server: the app sets it to the symbol it asked for.
         */
        private String sym;
        private ValueBean regularMarketPrice;
        private ValueBean regularMarketChange;
        private ValueBean regularMarketChangePercent;
        private ValueBean previousClose;
        private ValueBean open;
        private ValueBean bid;
        private ValueBean ask;
        private ValueBean dayLow;
        private ValueBean dayHigh;
        private ValueBean volume;
        private ValueBean averageVolume;
        private ValueBean marketCap;
        private ValueBean beta;
        private ValueBean trailingPe;
        private ValueBean trailingEps;
        private ValueBean fiftyTwoWeekLow;
        private ValueBean fiftyTwoWeekHigh;
        private ValueBean exDividendDate;
        private ValueBean targetMeanPrice;

        public String getSym() {
            return sym;
        }

        /**
         * Call this right after parsing. Until then getSym() returns null, because the answer
         * carries no sym.
         */
        public void setSym(String sym) {
            this.sym = sym;
        }

        public ValueBean getRegularMarketPrice() {
            return regularMarketPrice;
        }

        public ValueBean getRegularMarketChange() {
            return regularMarketChange;
        }

        public ValueBean getRegularMarketChangePercent() {
            return regularMarketChangePercent;
        }

        public ValueBean getPreviousClose() {
            return previousClose;
        }

        public ValueBean getOpen() {
            return open;
        }

        public ValueBean getBid() {
            return bid;
        }

        public ValueBean getAsk() {
            return ask;
        }

        public ValueBean getDayLow() {
            return dayLow;
        }

        public ValueBean getDayHigh() {
            return dayHigh;
        }

        public ValueBean getVolume() {
            return volume;
        }

        public ValueBean getAverageVolume() {
            return averageVolume;
        }

        public ValueBean getMarketCap() {
            return marketCap;
        }

        public ValueBean getBeta() {
            return beta;
        }

        public ValueBean getTrailingPe() {
            return trailingPe;
        }

        public ValueBean getTrailingEps() {
            return trailingEps;
        }

        public ValueBean getFiftyTwoWeekLow() {
            return fiftyTwoWeekLow;
        }

        public ValueBean getFiftyTwoWeekHigh() {
            return fiftyTwoWeekHigh;
        }

        public ValueBean getExDividendDate() {
            return exDividendDate;
        }

        public ValueBean getTargetMeanPrice() {
            return targetMeanPrice;
        }
    }

    /**
     * One figure: raw is the number, fmt its short text (e.g. "1.2M"), longFmt the full text
     * (e.g. "1,234,567").
     */
    public static class ValueBean {

        /**
         * raw is a primitive double, so an absent raw reads as 0, the same as a real zero.
         */
        private double raw;
        private String fmt;
        private String longFmt;

        public double getRaw() {
            return raw;
        }

        public String getFmt() {
            return fmt;
        }

        public String getLongFmt() {
            return longFmt;
        }

        /**
         * The formatted text, or "null" when there is none (the stat page shows that as "N/A").
         */
        @Override
        public String toString() {
            // Code that compares this text must test for the string "null", not for a null
            // reference.
            return String.valueOf(fmt);
        }
    }
}
