/*
 * Holds a three-level tree of criteria: categories contain subcategories, and subcategories
 * contain detail entries that carry a title, a params string and a typeParams string. Each level
 * also keeps a plain list of names beside its list of objects, and nothing here keeps the two
 * lists in step. Every nested class implements Serializable because Java serialization of the
 * outer object fails with NotSerializableException if any object it reaches is not serializable.
 */
package com.pribevex.stockscanner.model.bean;

import java.io.Serializable;
import java.util.List;

public class CatagoryBean implements Serializable {

    private List<CategoryInfoBean> categoryInfo;
    /**
     * Stored separately from categoryInfo, so adding or removing a category in one list does not
     * change the other.
     */
    private List<String> categoryNameArr;

    public List<String> getCategoryNameArr() {
        return categoryNameArr;
    }

    public void setCategoryNameArr(List<String> categoryNameArr) {
        this.categoryNameArr = categoryNameArr;
    }

    public List<CategoryInfoBean> getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(List<CategoryInfoBean> categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    /**
     * Static nested class, so instances exist without an outer CatagoryBean and can be serialized
     * on their own.
     */
    public static class CategoryInfoBean implements Serializable {

        private String categoryName;
        private List<String> subCategoryNameArr;
        private List<SubCategoryInfoBean> subCategoryInfo;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<String> getSubCategoryNameArr() {
            return subCategoryNameArr;
        }

        public void setSubCategoryNameArr(List<String> subCategoryNameArr) {
            this.subCategoryNameArr = subCategoryNameArr;
        }

        public List<SubCategoryInfoBean> getSubCategoryInfo() {
            return subCategoryInfo;
        }

        public void setSubCategoryInfo(List<SubCategoryInfoBean> subCategoryInfo) {
            this.subCategoryInfo = subCategoryInfo;
        }

        public static class SubCategoryInfoBean implements Serializable {

            private String subCategoryName;
            private List<SubCategoryDetailInfoBean> subCategoryDetailInfo;

            public String getSubCategoryName() {
                return subCategoryName;
            }

            public void setSubCategoryName(String subCategoryName) {
                this.subCategoryName = subCategoryName;
            }

            public List<SubCategoryDetailInfoBean> getSubCategoryDetailInfo() {
                return subCategoryDetailInfo;
            }

            public void setSubCategoryDetailInfo(List<SubCategoryDetailInfoBean> subCategoryDetailInfo) {
                this.subCategoryDetailInfo = subCategoryDetailInfo;
            }

            /**
             * Has the same three fields as PennyRecBean.ItemsBean.Items1Bean, where typeParams
             * values "f" and "s" decide whether params joins the filter or the signal query; this
             * class does no such sorting itself.
             */
            public static class SubCategoryDetailInfoBean implements Serializable {

                private String params;
                private String title;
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

}
