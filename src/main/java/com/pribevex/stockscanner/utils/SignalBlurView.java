/*
 * Toggles blur overlays and an unlock label on one signal row, so the row is shown in full, has
 * only its values blurred, or is blurred whole behind the unlock label. getMask turns a row's list
 * type, position, premium flag and layout into a SigMaskType. It asks isLessThanMaskIndex whether
 * a non-premium row sits within the free range. signalBlurView then applies that type through one
 * private routine per layout and mode. The views come from one of three constructors, and the type
 * passed to signalBlurView must belong to a layout whose views that constructor supplied.
 */
package com.pribevex.stockscanner.utils;

import android.view.View;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.pribevex.stockscanner.enumpackage.SigMaskType;
import com.pribevex.stockscanner.enumpackage.SigUIType;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.bean.WorkingBean;

public class SignalBlurView {

    /**
     * Only the fields passed to the chosen constructor are set and the rest stay null, while every
     * routine calls setVisibility on each view it receives.
     */
    private RealtimeBlurView blurViewItem,
                             blurViewBuy,blurViewGain,blurViewSell,
                             blurView1st,blurView2nd,blurView3rd;
    private TextView textUnlock;

    /**
     * Supplies the five-value layout (buy, gain and three ranked values) plus the whole-row blur
     * and unlock label, for the _5 and _2 mask types; blurViewSell stays null, so _3 types cannot
     * be applied.
     */
    public SignalBlurView(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurView1st, RealtimeBlurView blurView2nd, RealtimeBlurView blurView3rd, TextView textUnlock) {
        this.blurViewItem = blurViewItem;
        this.blurViewBuy = blurViewBuy;
        this.blurViewGain = blurViewGain;
        this.blurView1st = blurView1st;
        this.blurView2nd = blurView2nd;
        this.blurView3rd = blurView3rd;
        this.textUnlock = textUnlock;
    }

    /**
     * Supplies the option layout with a sell value, for the _3 and _2 mask types; the three ranked
     * blurs stay null.
     */
    public SignalBlurView(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurViewSell, TextView textUnlock) {
        this.blurViewItem = blurViewItem;
        this.blurViewBuy = blurViewBuy;
        this.blurViewGain = blurViewGain;
        this.blurViewSell = blurViewSell;
        this.textUnlock = textUnlock;
    }

    /**
     * Supplies only the shared views, which covers the _2 mask types alone.
     */
    public SignalBlurView(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, TextView textUnlock) {
        this.blurViewItem = blurViewItem;
        this.blurViewBuy = blurViewBuy;
        this.blurViewGain = blurViewGain;
        this.textUnlock = textUnlock;
    }

    /**
     * The digit suffix of the type picks the layout and the prefix picks the mode; a type outside
     * the nine listed falls through and leaves every view as it was.
     */
    public void signalBlurView(SigMaskType maskType) {
        switch (maskType) {
            case SHOW_ALL_2: {
                stock_crypto_show_all(blurViewItem, blurViewBuy, blurViewGain, textUnlock);
                break;
            }
            case SHOW_ALL_3: {
                option_show_all(blurViewItem, blurViewBuy, blurViewGain, blurViewSell, textUnlock);
                break;
            }
            case SHOW_ALL_5: {
                signal2_show_all(blurViewItem, blurViewBuy, blurViewGain, blurView1st, blurView2nd, blurView3rd, textUnlock);
                break;
            }
            case MASK_VALUE_2: {
                stock_crypto_mask_value(blurViewItem, blurViewBuy, blurViewGain, textUnlock);
                break;
            }
            case MASK_VALUE_3: {
                option_mask_value(blurViewItem, blurViewBuy, blurViewGain, blurViewSell, textUnlock);
                break;
            }
            case MASK_VALUE_5: {
                signal2_mask_value(blurViewItem, blurViewBuy, blurViewGain, blurView1st, blurView2nd, blurView3rd, textUnlock);
                break;
            }
            case MASK_ALL_2: {
                stock_crypto_mask_all(blurViewItem, blurViewBuy, blurViewGain, textUnlock);
                break;
            }
            case MASK_ALL_3: {
                option_mask_all(blurViewItem, blurViewBuy, blurViewGain, blurViewSell, textUnlock);
                break;
            }
            case MASK_ALL_5: {
                signal2_mask_all(blurViewItem, blurViewBuy, blurViewGain, blurView1st, blurView2nd, blurView3rd, textUnlock);
                break;
            }
        }
    }

    //true when index does not exceed the mask index of the given list type
    public boolean isLessThanMaskIndex(int type, RegisterBean.DataBean.PremiumInfoBean.SortIndexBean indexBean, int index) {
        // Starts as true and is cleared when index is past the limit for the type, and an unknown
        // type always gives false. OPTION_CLOSE shares the close limit with CLOSE. Example: with a
        // working limit of 3, index 3 gives true and index 4 gives false.
        boolean flag = true;
        if (type == WorkingBean.WORKING) {
            if (index > indexBean.getWorking_mask_index()) {
                flag = false;
            }
        } else if (type == WorkingBean.LONG_TERM) {
            if (index > indexBean.getLong_term_mask_index()) {
                flag = false;
            }
        } else if (type == WorkingBean.CLOSE) {
            if (index > indexBean.getClose_mask_index()) {
                flag = false;
            }
        } else if (type == WorkingBean.OPTION_CLOSE) {
            if (index > indexBean.getClose_mask_index()) {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The switch first fixes which trio of mask types belongs to the layout, so the rules below
     * apply the same way to all three layouts; a null uiType throws from the switch and an
     * unlisted one throws IllegalStateException.
     */
    public SigMaskType getMask(int type, int index, boolean isPremium, SigUIType uiType, RegisterBean.DataBean.PremiumInfoBean.SortIndexBean indexBean) {
        SigMaskType SHOW_ALL, MASK_ALL, MASK_VALUE;
        switch (uiType) {
            case STOCK_CRYPTO_UI: {
                SHOW_ALL = SigMaskType.SHOW_ALL_2;
                MASK_ALL = SigMaskType.MASK_ALL_2;
                MASK_VALUE = SigMaskType.MASK_VALUE_2;
                break;
            }
            case OPTION_UI: {
                SHOW_ALL = SigMaskType.SHOW_ALL_3;
                MASK_ALL = SigMaskType.MASK_ALL_3;
                MASK_VALUE = SigMaskType.MASK_VALUE_3;
                break;
            }
            case SIGNAL2_UI: {
                SHOW_ALL = SigMaskType.SHOW_ALL_5;
                MASK_ALL = SigMaskType.MASK_ALL_5;
                MASK_VALUE = SigMaskType.MASK_VALUE_5;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected value: " + uiType);
            }
        }
        // Premium users see every row of the four known list types, but any other type is blurred
        // whole even for them. For non-premium working and long-term rows, rows within the limit
        // get only their values blurred and later rows are blurred whole. For example, with a
        // working limit of 3 in the stock layout, index 2 yields MASK_VALUE_2 and index 5 yields
        // MASK_ALL_2.
        if (type == WorkingBean.WORKING) {
            if (isPremium) {
                return SHOW_ALL;
            } else
                return isLessThanMaskIndex(type, indexBean, index) ? MASK_VALUE : MASK_ALL;
        } else if (type == WorkingBean.LONG_TERM) {
            if (isPremium) {
                return SHOW_ALL;
            } else
                return isLessThanMaskIndex(type, indexBean, index) ? MASK_VALUE : MASK_ALL;
        } else if (type == WorkingBean.CLOSE) {
            // Closed rows within the limit are shown fully rather than value-masked, and rows past
            // it are blurred whole.
            if (isPremium) {
                return SHOW_ALL;
            } else
                return isLessThanMaskIndex(type, indexBean, index) ? SHOW_ALL : MASK_ALL;
        } else if (type == WorkingBean.OPTION_CLOSE) {
            if (isPremium) {
                return SHOW_ALL;
            } else
                return isLessThanMaskIndex(type, indexBean, index) ? SHOW_ALL : MASK_ALL;
        } else
            return MASK_ALL;
    }

    /**
     * Blurs the whole row and shows the unlock label; the per-value blurs are hidden because the
     * row blur already covers them.
     */
    private static void stock_crypto_mask_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, TextView textUnlock) {
        blurViewItem.setVisibility(View.VISIBLE);
        textUnlock.setVisibility(View.VISIBLE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
    }

    /**
     * Clears the row blur and unlock label and blurs the buy and gain values one by one, leaving
     * the rest of the row readable.
     */
    private static void stock_crypto_mask_value(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.VISIBLE);
        blurViewGain.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every overlay. Each routine sets all views of its layout, so the result does not
     * depend on which mode was applied before.
     */
    private static void stock_crypto_show_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
    }

    /**
     * Option variant of the show-all case, which also hides the sell blur.
     */
    private static void option_show_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurViewSell, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
        blurViewSell.setVisibility(View.GONE);
    }

    /**
     * Option variant of value masking, where the sell value is blurred along with buy and gain.
     */
    private static void option_mask_value(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurViewSell, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.VISIBLE);
        blurViewGain.setVisibility(View.VISIBLE);
        blurViewSell.setVisibility(View.VISIBLE);
    }

    /**
     * Option variant of whole-row masking, with the sell blur hidden under the row blur.
     */
    private static void option_mask_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurViewSell, TextView textUnlock) {
        blurViewItem.setVisibility(View.VISIBLE);
        textUnlock.setVisibility(View.VISIBLE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
        blurViewSell.setVisibility(View.GONE);
    }

    /**
     * Five-value variant that hides all seven views.
     */
    private static void signal2_show_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurView1st, RealtimeBlurView blurView2nd, RealtimeBlurView blurView3rd, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
        blurView1st.setVisibility(View.GONE);
        blurView2nd.setVisibility(View.GONE);
        blurView3rd.setVisibility(View.GONE);
    }

    /**
     * Five-value variant that blurs buy, gain and the three ranked values while leaving the row
     * itself unblurred.
     */
    private static void signal2_mask_value(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurView1st, RealtimeBlurView blurView2nd, RealtimeBlurView blurView3rd, TextView textUnlock) {
        blurViewItem.setVisibility(View.GONE);
        textUnlock.setVisibility(View.GONE);
        blurViewBuy.setVisibility(View.VISIBLE);
        blurViewGain.setVisibility(View.VISIBLE);
        blurView1st.setVisibility(View.VISIBLE);
        blurView2nd.setVisibility(View.VISIBLE);
        blurView3rd.setVisibility(View.VISIBLE);
    }

    /**
     * Five-value variant that shows the row blur and unlock label and hides all five value blurs.
     */
    private static void signal2_mask_all(RealtimeBlurView blurViewItem, RealtimeBlurView blurViewBuy, RealtimeBlurView blurViewGain, RealtimeBlurView blurView1st, RealtimeBlurView blurView2nd, RealtimeBlurView blurView3rd, TextView textUnlock) {
        blurViewItem.setVisibility(View.VISIBLE);
        textUnlock.setVisibility(View.VISIBLE);
        blurViewBuy.setVisibility(View.GONE);
        blurViewGain.setVisibility(View.GONE);
        blurView1st.setVisibility(View.GONE);
        blurView2nd.setVisibility(View.GONE);
        blurView3rd.setVisibility(View.GONE);
    }

}
