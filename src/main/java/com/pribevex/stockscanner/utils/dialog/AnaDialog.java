/*
 * Decides when to show the paid stock-analysis offer dialog, shows it through EjectDialog, and
 * logs a cp_campaign_dialog_show event with the source. onRegister() must run first. It loads the
 * title, message, button text and show flag from RegisterManager's ANALYSIS premium config, with
 * built-in English text as the fallback. tabAnaDialog() shows the dialog on every call while the
 * flag is on. statDialog() limits how often it appears, using counters in the "paycount_sp"
 * preferences and a value from "flag_sp".
 */
package com.pribevex.stockscanner.utils.dialog;

import android.content.Context;

import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AnaDialog {
    /**
     * Filled only by onRegister(), and null until then.
     */
    private String dialog_title, dialog_msg, dialog_but;
    private EjectDialog ejectDialog;
    private Context context;
    /**
     * False by default, so both show methods do nothing until onRegister() finds a config whose
     * dialog_show is true.
     */
    private boolean pay_ana_show = false;

    public AnaDialog(Context context) {
        this.context = context;
    }

    public void onRegister() {
        //获取付费弹窗的数据
        RegisterBean.DataBean.PremiumInfoBean.PremiumDialogBean ana = RegisterManager.getRegInstance().getPremiumDialog(PremiumMemberPurchaseType.ANALYSIS);
        RegisterBean.DataBean.PremiumInfoBean.BBean anaBean = RegisterManager.getRegInstance().getBBean(PremiumMemberPurchaseType.ANALYSIS);

        // Both beans must be present. If either is missing, only the default texts are set and
        // pay_ana_show keeps its current value.
        if (ana != null && anaBean != null) {
            pay_ana_show = anaBean.isDialog_show();

            // Each text falls back on its own. For example, a server title with a null message
            // gives the server title and the default message.
            if (ana.getDialog_title() != null) {
                dialog_title = ana.getDialog_title();
            } else {
                dialog_title = "Stock Analysis";
            }

            if (ana.getDialog_msg() != null) {
                dialog_msg = ana.getDialog_msg();
            } else {
                dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
            }

            if (ana.getDialog_butText() != null) {
                dialog_but = ana.getDialog_butText();
            } else {
                dialog_but = "Start It";
            }
        }else {
            dialog_title = "Stock Analysis";
            dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
            dialog_but = "Start It";
        }
    }

    public void tabAnaDialog() {
        // There is no counter or date check here, so every call while the flag is on shows the
        // dialog.
        if (pay_ana_show) {
            //任何情况都可以
            ejectDialog = new EjectDialog(context);
            ejectDialog.setTitle(dialog_title);
            ejectDialog.setMsg(dialog_msg);
            ejectDialog.setButText(dialog_but);
            TraceContext traceContext = new TraceContext();
            traceContext.setSource("source_tab_change");
            ejectDialog.payDialogAfter(PremiumMemberPurchaseType.ANALYSIS, traceContext);

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("cp_source", traceContext.getSource());
            Analytic.onEvent("cp_campaign_dialog_show", parameters);
        }
    }

    public void statDialog() {
        if (pay_ana_show) {
            Object storedCount = SPUtils.get(context, "paycount_sp", "analysisPayCount", Integer.valueOf(0));
            // Parsing the toString() result works whether the preference holds an Integer or its
            // text.
            int payCount = Integer.parseInt(storedCount.toString());
            // The first calls with counts 0 and 1 each show the dialog, increment the count and
            // record when it was shown in milliseconds. The date-based reset happens only in the
            // else branch.
            if (payCount < 2) {
                SPUtils.put(context, "paycount_sp", "analysisPayCount", payCount + 1);
                //记录弹框的时间
                long timestamp = Calendar.getInstance().getTimeInMillis();
                SPUtils.put(context, "paycount_sp", "analysisTime", timestamp);
                //展示弹框
                ejectDialog = new EjectDialog(context);
                ejectDialog.setTitle(dialog_title);
                ejectDialog.setMsg(dialog_msg);
                ejectDialog.setButText(dialog_but);
                TraceContext traceContext = new TraceContext();
                traceContext.setSource("source_quote_page");
                ejectDialog.payDialogAfter(PremiumMemberPurchaseType.ANALYSIS, traceContext);

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("cp_source", traceContext.getSource());
                Analytic.onEvent("cp_campaign_dialog_show", parameters);
            } else {
                //与当前时间比较
                long time = Calendar.getInstance().getTimeInMillis();
                Object anaTimeObj = SPUtils.get(context, "paycount_sp", "analysisTime", Long.valueOf(0));
                long lastAnaTime = Long.parseLong(anaTimeObj.toString());
                // Compares today with the time of the last dialog shown through the branch above.
                boolean isDay = UtilTools.isSameDate(new Date(time), new Date(lastAnaTime));
                // Resetting only takes effect on the next call; payCount still holds the old count in
                // this call.
                if (!isDay) {
                    //重置为不是同一天
                    SPUtils.put(context, "paycount_sp", "analysisPayCount", 0);
                }

                int restartCount2, flagCount;
                //app重启次数，count前面：记录时取出来的值，count后面当前重启的次数
                restartCount2 = (int) SPUtils.get(context, "paycount_sp", "restartCount2", 1);
                flagCount = (int) SPUtils.get(context, "flag_sp", "flagCount", 0);
                // chartPayCount is incremented on every call in this branch, including calls that
                // end in the mismatch branch. It is not reset here.
                int storeCount = (int) SPUtils.get(context, "paycount_sp", "chartPayCount", 0);

                //在同一个session中点击的次数
                storeCount += 1;
                //存起来
                SPUtils.put(context, "paycount_sp", "chartPayCount", storeCount);

                //在同一个session，双方条件都满足
                if (restartCount2 == flagCount) {
                    //同一次重启中第 6, 11, 16 ... 次弹框
                    if (storeCount % 5 == 1 && storeCount > 5) {
                        //展示弹框
                        ejectDialog = new EjectDialog(context);
                        ejectDialog.setTitle(dialog_title);
                        ejectDialog.setMsg(dialog_msg);
                        ejectDialog.setButText(dialog_but);
                        TraceContext traceContext = new TraceContext();
                        traceContext.setSource("source_quote_page");
                        ejectDialog.payDialogAfter(PremiumMemberPurchaseType.ANALYSIS, traceContext);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("cp_source", traceContext.getSource());
                        Analytic.onEvent("cp_campaign_dialog_show", parameters);
                    }
                } else {
                    //重启重置
                    SPUtils.put(context, "paycount_sp", "restartCount2", flagCount);
                    // Writes back the count read at the start of this call, which replaces the 0
                    // written above when the date had changed.
                    SPUtils.put(context, "paycount_sp", "analysisPayCount", payCount);
                }
            }
        }
    }
}
