package com.pribevex.stockscanner.model.bean;

/**
 * One option-volume screener (options_ov_and.json): its title and the request parameters sent to
 * the option screener.
 */
public class Option_OV_JsonBean {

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
     * Example: m "300", d "0" and type "call" ask for calls of any expiry trading at three times
     * their average volume.
     */
    public static class ParametersBean {

        /**
         * Minimum ratio of today's volume to the average volume, in percent ("300" is 3x).
         */
        private String m;
        /**
         * Expiry window in days ("0" for any expiry).
         */
        private String d;
        /**
         * Contract type, "call" or "put".
         */
        private String type;

        public String getM() {
            return m;
        }

        public String getD() {
            return d;
        }

        public String getType() {
            return type;
        }
    }
}
