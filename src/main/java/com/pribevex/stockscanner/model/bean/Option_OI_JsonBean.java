package com.pribevex.stockscanner.model.bean;

/**
 * One open-interest screener (options_oi_and.json): its title and the request parameters sent to
 * the option screener.
 */
public class Option_OI_JsonBean {

    /**
     * This must equal a subTitle in scr_options.json, because the tapped row finds its parameters
     * through that text.
     */
    private String title;
    private ParametersBean parameters;

    public String getTitle() {
        return title;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    /**
     * Values stay strings as read from the file, so a numeric check on change_percent needs
     * parsing first.
     */
    public static class ParametersBean {

        /**
         * Direction of the open-interest change, "+" (increase) or "-" (decrease).
         */
        private String sign;
        /**
         * Minimum size of that change, in percent.
         */
        private String change_percent;

        public String getSign() {
            return sign;
        }

        public String getChange_percent() {
            return change_percent;
        }
    }
}
