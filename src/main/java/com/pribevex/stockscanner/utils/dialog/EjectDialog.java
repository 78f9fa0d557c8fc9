/*
 * Builds and shows offer dialogs with CustomDialog. The setters must fill the texts before one of
 * the show methods is called, because each method reads them at that moment. payDialogAfter() uses
 * the Context, opens the membership page through MemberRouter on confirm, and logs confirm and
 * cancel events with the trace source. specialDialog() uses the Activity from setsActivity() and
 * adds the sub message. On confirm it shows a loading dialog and starts a purchase of product_id
 * through PremiumMemberClient.
 */
package com.pribevex.stockscanner.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.DialogAnimation;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.view.customize.CustomDialog;

import java.util.HashMap;

public class EjectDialog {
    /**
     * Unset fields are passed to the builder as null.
     */
    private String title, msg, butText, sub_msg, product_id;
    private Context context;
    private Activity sActivity;

    public EjectDialog(Context context) {
        this.context = context;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setsActivity(Activity sActivity) {
        this.sActivity = sActivity;
    }

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public void setButText(String butText) {
        this.butText = butText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void payDialogAfter(PremiumMemberPurchaseType type, TraceContext traceContext) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setHint(msg);
        // On confirm it opens the membership page, logs cp_campaign_dialog_confirm with the
        // source, and then dismisses the dialog.
        builder.setPositiveButton(butText, (DialogInterface dialog, int which) -> {
            MemberRouter.open(context, type, traceContext, null);

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("cp_source", traceContext.getSource());
            Analytic.onEvent("cp_campaign_dialog_confirm", parameters);

            dialog.dismiss();
        });
        // The cancel listener only logs cp_campaign_dialog_cancel with the same source.
        builder.setNegBtnOnClickListener((DialogInterface dialog, int which) -> {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("cp_source", traceContext.getSource());
            Analytic.onEvent("cp_campaign_dialog_cancel", parameters);
        });
        CustomDialog customDialog = builder.singalButCreate();
        DialogAnimation.dialogAnimation(customDialog);
        customDialog.show();
    }

    /**
     * sActivity and product_id must be set first. This dialog logs no analytics events.
     */
    public void specialDialog(TraceContext traceContext) {
        CustomDialog.Builder builder = new CustomDialog.Builder(sActivity);
        builder.setTitle(title);
        builder.setHint(msg);
        builder.setSubMessage(sub_msg);
        builder.setPositiveButton(butText, (DialogInterface dialog, int which) -> {
            // The loading dialog is stored in App.loadingDialog, and nothing in this class
            // dismisses it.
            App.loadingDialog = LoadingDialogUtils.createLoadingDialog(sActivity, " ");
            PremiumMemberClient.getInstance().purchase(sActivity, product_id, traceContext);
            //关闭弹窗
            dialog.dismiss();
        });
        CustomDialog customDialog = builder.messageCreate();
        DialogAnimation.dialogAnimation(customDialog);
        customDialog.show();
    }


}
