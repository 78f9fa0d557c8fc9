package com.pribevex.stockscanner.model.bean;

/**
 * Answer of the analysis endpoint: the score shown on the gauge, the support and resistance
 * prices, and a titled verdict.
 */
public class AnalysisBean {

    /**
     * code stays 0 when the answer leaves it out, since nothing here sets it.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * There are no setters, so parsing fills these fields by name. Each name, resistantLevel
     * included, must stay equal to its key in the answer.
     */
    public static class Data {

        private double value;
        private double supportLevel;
        private double resistantLevel;
        private String title;
        private String description;

        public double getValue() {
            return value;
        }

        public double getSupportLevel() {
            return supportLevel;
        }

        public double getResistantLevel() {
            return resistantLevel;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
