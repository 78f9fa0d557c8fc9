package com.pribevex.stockscanner.model.bean;

import java.util.List;

/**
 * Answer of the notification endpoints (stock, option and crypto): the sent pushes, each with its
 * time in seconds and the message it carried.
 */
public class NotificationsListBean {

    private int code;
    /**
     * This stays null when the answer has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The value is in seconds. Multiply by 1000L, not 1000, to get milliseconds: 1,600,000,000
         * * 1000 overflows an int.
         */
        private int timestamp;
        /**
         * Named as the server spells it.
         */
        private PlayloadBean playload;

        public int getTimestamp() {
            return timestamp;
        }

        public PlayloadBean getPlayload() {
            return playload;
        }

        public static class PlayloadBean {

            private String title;
            private String msg;
            private String symbol;

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }

            public String getSymbol() {
                return symbol;
            }
        }
    }
}
