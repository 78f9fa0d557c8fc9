/*
 * Models the response of the register call in ApiService: an int code and a data object holding
 * one PremiumInfoBean per premium purchase type. getPremiumInfo is the lookup from a
 * PremiumMemberPurchaseType to its section. Each section bundles flags, dialog and banner texts,
 * feature lines, purchasable entries and sort indexes. SpecialDialogTextBean is what
 * SpecialOfferBean.merge consumes, copying only its non-empty strings. Any section or sub-object
 * may be absent and therefore null, so readers check each level.
 */
package com.pribevex.stockscanner.model.bean;

import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RegisterBean {

    /**
     * Primitive int, so it reads 0 whenever it was never assigned.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The five section fields have no getters or setters, so getPremiumInfo is the only way this
     * code reads them.
     */
    public static class DataBean {
        /**
         * The switch in getPremiumInfo pairs SCREENER, ANALYSIS, OPTION_SIGNAL, CRYPTO_SIGNAL and
         * STOCK_SIGNAL with these fields in declaration order.
         */
        private PremiumInfoBean premium_screener;
        private PremiumInfoBean premium_analysis;
        private PremiumInfoBean premium_option_sig;
        private PremiumInfoBean premium_crypto_sig;
        private PremiumInfoBean premium_stock_sig;

        @Nullable
        public PremiumInfoBean getPremiumInfo(@Nonnull PremiumMemberPurchaseType pmpType) {
            switch (pmpType) {
                case SCREENER:          return premium_screener;
                case ANALYSIS:          return premium_analysis;
                case OPTION_SIGNAL:     return premium_option_sig;
                case CRYPTO_SIGNAL:     return premium_crypto_sig;
                case STOCK_SIGNAL:      return premium_stock_sig;
            }
            // Reached only when pmpType matches none of the five cases, for example a constant
            // added to the enum without a case here.
            return null;
        }

        /**
         * One section of per-product configuration; every getter returns its field as held and may
         * return null when that part is absent.
         */
        public static class PremiumInfoBean {

            private BBean b;
            private PremiumDialogBean dialog;
            private FeatureTextBean feature_text;
            /**
             * Kept as a SortIndexBean of boxed Integers so that each index can be missing
             * independently.
             */
            private SortIndexBean sig_sort_index;
            private SpecialDialogTextBean special_dialog_text;
            private BannerTextBean discount_banner_text;
            /**
             * Each entry describes one purchasable item; an entry built with the four-argument
             * constructor has no product_id until one is set.
             */
            private List<PremiumContentBean> premium_contents;

            public PremiumDialogBean getDialog() {
                return dialog;
            }

            public SpecialDialogTextBean getSpecial_dialog_text() {
                return special_dialog_text;
            }

            public BBean getB() {
                return b;
            }

            public FeatureTextBean getFeature_text() {
                return feature_text;
            }

            public List<PremiumContentBean> getPremium_contents() {
                return premium_contents;
            }

            public SortIndexBean getSig_sort_index() {
                return sig_sort_index;
            }

            public void setDialog(PremiumDialogBean dialog) {
                this.dialog = dialog;
            }

            public void setSpecial_dialog_text(SpecialDialogTextBean special_dialog_text) {
                this.special_dialog_text = special_dialog_text;
            }

            public void setB(BBean b) {
                this.b = b;
            }

            public void setFeature_text(FeatureTextBean feature_text) {
                this.feature_text = feature_text;
            }

            public void setPremium_contents(List<PremiumContentBean> premium_contents) {
                this.premium_contents = premium_contents;
            }

            public BannerTextBean getDiscount_banner_text() { return discount_banner_text; }

            public void setDiscount_banner_text(BannerTextBean discount_banner_text) { this.discount_banner_text = discount_banner_text; }

            public void setSig_sort_index(SortIndexBean sig_sort_index) {
                this.sig_sort_index = sig_sort_index;
            }

            /**
             * Primitive booleans, so any flag that is never assigned reads false.
             */
            public static class BBean {
                private boolean is_show;
                private boolean dialog_show;
                private boolean push_special_show;
                private boolean upgrade_special_show;
                private boolean is_discount_banner_show;

                /**
                 * Getter names prefix "is" to the field name, so is_show is read through
                 * isIs_show.
                 */
                public boolean isIs_show() {
                    return is_show;
                }

                public boolean isDialog_show() {
                    return dialog_show;
                }

                public boolean isPush_special_show() {
                    return push_special_show;
                }

                public boolean isUpgrade_special_show() {
                    return upgrade_special_show;
                }

                public void setIs_show(boolean is_show) {
                    this.is_show = is_show;
                }

                public void setDialog_show(boolean dialog_show) {
                    this.dialog_show = dialog_show;
                }

                public void setPush_special_show(boolean push_special_show) {
                    this.push_special_show = push_special_show;
                }

                public void setUpgrade_special_show(boolean upgrade_special_show) {
                    this.upgrade_special_show = upgrade_special_show;
                }

                public boolean isIs_discount_banner_show() {
                    return is_discount_banner_show;
                }

                public void setIs_discount_banner_show(boolean is_discount_banner_show) {
                    this.is_discount_banner_show = is_discount_banner_show;
                }
            }

            /**
             * Title, message and button text for a dialog; the button-text setter takes a
             * parameter named dialog_but and stores it in dialog_butText.
             */
            public static class PremiumDialogBean {
                private String dialog_butText;
                private String dialog_title;
                private String dialog_msg;

                public String getDialog_title() {
                    return dialog_title;
                }

                public String getDialog_msg() {
                    return dialog_msg;
                }

                public String getDialog_butText() {
                    return dialog_butText;
                }

                public void setDialog_title(String dialog_title) {
                    this.dialog_title = dialog_title;
                }

                public void setDialog_msg(String dialog_msg) {
                    this.dialog_msg = dialog_msg;
                }

                public void setDialog_butText(String dialog_but) {
                    this.dialog_butText = dialog_but;
                }
            }

            /**
             * The list is returned as held rather than copied, so changes made through the getter
             * alter this bean.
             */
            public static class FeatureTextBean {
                private List<String> feature;

                public List<String> getFeature() {
                    return feature;
                }

                public void setFeature(List<String> feature) {
                    this.feature = feature;
                }
            }

            /**
             * SpecialOfferBean.merge reads every getter here and keeps its own value wherever the
             * one here is null or empty.
             */
            public static class SpecialDialogTextBean {
                private String product_id;
                private String msg;
                private String sub_msg;
                private String title;
                private String butText;

                public String getProduct_id() {
                    return product_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }

                public String getSub_msg() {
                    return sub_msg;
                }

                public String getButText() {
                    return butText;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public void setSub_msg(String sub_msg) {
                    this.sub_msg = sub_msg;
                }

                public void setButText(String butText) {
                    this.butText = butText;
                }
            }

            /**
             * Banner texts with no product id; whether the banner is shown is held separately in
             * BBean.is_discount_banner_show.
             */
            public static class BannerTextBean {
                private String msg;
                private String title;
                private String butText;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public String getButText() {
                    return butText;
                }

                public void setButText(String butText) {
                    this.butText = butText;
                }
            }

            /**
             * All five fields are strings, so price is stored as text rather than as a number.
             */
            public static class PremiumContentBean {
                private String product_id;
                private String title;
                private String sub_title;
                private String price;
                private String but;

                /**
                 * The constructor does not take product_id, so it stays null until setProduct_id
                 * is called.
                 */
                public PremiumContentBean(String title, String sub_title, String price, String but) {
                    this.title = title;
                    this.sub_title = sub_title;
                    this.price = price;
                    this.but = but;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getBut() {
                    return but;
                }

                public void setBut(String but) {
                    this.but = but;
                }
            }

            /**
             * Boxed Integer fields, so a missing index stays null instead of becoming 0. Unboxing
             * one, as in int i = getClose_mask_index(), throws NullPointerException when it is
             * null.
             */
            public static class SortIndexBean {
                private Integer working_mask_index;
                private Integer long_term_mask_index;
                private Integer close_mask_index;

                /**
                 * Takes all three indexes at once; pass null for any index that is not known.
                 */
                public SortIndexBean(Integer working_mask_index, Integer long_term_mask_index, Integer close_mask_index) {
                    this.working_mask_index = working_mask_index;
                    this.long_term_mask_index = long_term_mask_index;
                    this.close_mask_index = close_mask_index;
                }

                public Integer getWorking_mask_index() {
                    return working_mask_index;
                }

                public void setWorking_mask_index(Integer working_mask_index) {
                    this.working_mask_index = working_mask_index;
                }

                public Integer getLong_term_mask_index() {
                    return long_term_mask_index;
                }

                public void setLong_term_mask_index(Integer long_term_mask_index) {
                    this.long_term_mask_index = long_term_mask_index;
                }

                public Integer getClose_mask_index() {
                    return close_mask_index;
                }

                public void setClose_mask_index(Integer close_mask_index) {
                    this.close_mask_index = close_mask_index;
                }
            }

        }
    }
}
