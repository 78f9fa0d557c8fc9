/*
 * Shows a special-offer EjectDialog built from a PremiumBean's title, subtitle, payment
 * description, button text and product id, with the caller's source recorded in a new
 * TraceContext. Remote BBean flags can suppress it, and the click event given at construction
 * chooses which flag applies.
 */
package com.pribevex.stockscanner.utils.dialog;

import android.app.Activity;

import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

public class SpecialDialog {
    private Activity sActivity;
    private String click_event;

    /**
     * The click event selects which BBean flag gates the dialog.
     */
    public SpecialDialog(Activity sActivity, String click_event) {
        this.sActivity = sActivity;
        this.click_event = click_event;
    }

    /**
     * Without a click event, no BBean flag applies, so the dialog shows whenever an activity is
     * set.
     */
    public SpecialDialog(Activity sActivity) {
        this.sActivity = sActivity;
    }


    private void signal_Special_Dialog(PremiumBean premiumBean, TraceContext mTraceContext, PremiumMemberPurchaseType mPayType) {
        if (sActivity == null) {
            return;
        }
        // Defaults to showing. Only the push_bar and upgrade_singals_special events, with a BBean
        // present, can turn it off; any other event or a missing BBean leaves it true.
        boolean special_show = true;
        RegisterBean.DataBean.PremiumInfoBean.BBean mBean = RegisterManager.getRegInstance().getBBean(mPayType);
        if (mBean != null && click_event != null && click_event.equals("push_bar")) {
            special_show = mBean.isPush_special_show();
        } else if (mBean != null && click_event != null && click_event.equals("upgrade_singals_special")) {
            special_show = mBean.isUpgrade_special_show();
        }

        String title = premiumBean.getTitle();
        String subtitle = premiumBean.getSubtitle();
        String paymentDescription = premiumBean.getPaymentDescription();
        String button = premiumBean.getButtonText();
        String product_id = premiumBean.getProductId();
        if (special_show) {
            EjectDialog mSpecialDialog = new EjectDialog(sActivity);
            mSpecialDialog.setsActivity(sActivity);
            mSpecialDialog.setTitle(title);
            mSpecialDialog.setMsg(subtitle);
            mSpecialDialog.setSub_msg(paymentDescription);
            mSpecialDialog.setButText(button);
            mSpecialDialog.setProduct_id(product_id);
            mSpecialDialog.specialDialog(mTraceContext);
        }
    }

    public void showDialog(PremiumBean premiumBean, String source, PremiumMemberPurchaseType payType) {
        // A null bean returns before anything else; the null-activity check happens later, in
        // signal_Special_Dialog.
        if (premiumBean == null) {
            return;
        }
        TraceContext mTrackerContext = new TraceContext();
        mTrackerContext.setSource(source);
        signal_Special_Dialog(premiumBean, mTrackerContext, payType);
    }
}
