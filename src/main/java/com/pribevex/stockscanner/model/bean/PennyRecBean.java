/*
 * Holds a titled list of groups, each with a title, a subtitle and an items1 list whose entries
 * carry params and a typeParams tag. getFilterQuery and getSignalQuery turn a group's entries into
 * comma-joined strings. The first uses entries tagged "f" and the second uses entries tagged "s".
 */
package com.pribevex.stockscanner.model.bean;

import java.util.ArrayList;
import java.util.List;

public class PennyRecBean {

    private String title;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String title;
        private String subtitle;
        private List<Items1Bean> items1;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public List<Items1Bean> getItems1() {
            return items1;
        }

        public void setItems1(List<Items1Bean> items1) {
            this.items1 = items1;
        }

        /**
         * Works in two passes. First it keeps entries whose typeParams equals "f"; the literal
         * comes first, so a null tag is skipped rather than thrown on. Then it joins the kept
         * params with commas. Example: tags f, s, f with params "a", "b", "c" give "a,c". A null
         * items1 returns null, while an empty list, or one with no "f" entries, returns the empty
         * string.
         */
        public String getFilterQuery() {
            if (getItems1() == null) return null;
            List<Items1Bean> fList = new ArrayList<>();
            for (int i = 0; i < getItems1().size(); i++) {
                Items1Bean items1Bean = getItems1().get(i);
                if ("f".equals(items1Bean.getTypeParams())) {
                    fList.add(items1Bean);
                }
            }

            String query = "";
            for (int i = 0; i < fList.size(); i++) {
                String drivedParam = fList.get(i).getParams();
                if (drivedParam != null) {
                    query += drivedParam;
                    // The comma test uses the index within the filtered list, so no separator is
                    // appended after the last kept entry.
                    if (i < fList.size() - 1) query += ",";
                }
            }
            return query;
        }


        /**
         * Same two passes as getFilterQuery but keeps "s" entries; with tags f, s, f and params
         * "a", "b", "c" the result is "b".
         */
        public String getSignalQuery() {
            if (getItems1() == null) return null;
            List<Items1Bean> sList = new ArrayList<>();
            for (int i = 0; i < getItems1().size(); i++) {
                Items1Bean items1Bean = getItems1().get(i);
                if ("s".equals(items1Bean.getTypeParams())) {
                    sList.add(items1Bean);
                }
            }

            String query = "";
            for (int i = 0; i < sList.size(); i++) {
                String drivedParam = sList.get(i).getParams();
                if (drivedParam != null) {
                    query += drivedParam;
                    if (i < sList.size() - 1) query += ",";
                }
            }
            return query;
        }

        public static class Items1Bean {

            private String title;
            private String params;
            private String typeParams;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public String getTypeParams() {
                return typeParams;
            }

            public void setTypeParams(String typeParams) {
                this.typeParams = typeParams;
            }
        }
    }
}
