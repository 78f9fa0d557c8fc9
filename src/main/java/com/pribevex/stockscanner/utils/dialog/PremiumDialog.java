/*
 * Decides whether to show an upgrade prompt for a premium feature and what text it carries, then
 * opens it through EjectDialog and logs a cp_campaign_dialog_show analytics event tagged with the
 * trigger source. The static showDialog is the entry point: it checks membership state, builds an
 * instance, and calls onRegister to fill the title, message, button text and master switch from
 * RegisterManager's config for the purchase type. It then dispatches on the click-scene tag. The
 * screener-result and analysis triggers keep counters and timestamps in the paycount_sp
 * preferences and read flagCount from flag_sp, so how often they fire depends on state that
 * persists between calls.
 */
package com.pribevex.stockscanner.utils.dialog;

import android.content.Context;

import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PremiumDialog {
    private String dialog_title;
    private String dialog_msg;
    private String dialog_but;
    /**
     * Holds the most recently built dialog; each show path replaces it with a new EjectDialog
     * rather than reusing the old one.
     */
    private EjectDialog ejectDialog;
    /**
     * Stays false unless onRegister finds a BBean for the type, so without that config entry none
     * of the three trigger methods shows anything.
     */
    private boolean dialog_src_show = false; // 总开关
    /**
     * Used both to build each EjectDialog and as the context for every SPUtils read and write.
     */
    private Context context;

    public PremiumDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before tabDialog, resultDialog or statDialog, since they only read the fields set
     * here. Remote PremiumDialogBean text wins field by field, and each null field falls back to a
     * built-in string for the type. When the bean itself is absent, all three fields come from the
     * built-in table. Types or packages not listed leave the fields null.
     */
    public void onRegister(PremiumMemberPurchaseType mPayType) {

        RegisterBean.DataBean.PremiumInfoBean.PremiumDialogBean dialogBean = RegisterManager.getRegInstance()
                .getPremiumDialog(mPayType);
        RegisterBean.DataBean.PremiumInfoBean.BBean mBean = RegisterManager.getRegInstance().getBBean(mPayType);
        // Only the show switch comes from BBean; the text comes from the separate dialog bean.
        if (mBean != null) {
            dialog_src_show = mBean.isDialog_show();
        }
        if (dialogBean != null) {
            String dialog_title_ret = dialogBean.getDialog_title();
            String dialog_msg_ret = dialogBean.getDialog_msg();
            String dialog_butText_ret = dialogBean.getDialog_butText();
            if (dialog_title_ret != null) {
                dialog_title = dialog_title_ret;
            } else {
                // This fallback titles STOCK_SIGNAL "Premium Stock Signal", while the no-bean
                // branch below uses "Premium Signal" for both signal types.
                switch (mPayType) {
                    case SCREENER:
                        dialog_title = "Premium Screener";
                        break;
                    case ANALYSIS:
                        dialog_title = "Stock Analysis";
                        break;
                    case STOCK_SIGNAL:
                        dialog_title = "Premium Stock Signal";
                        break;
                    case CRYPTO_SIGNAL:
                        dialog_title = "Premium Crypto Signal";
                        break;
                    case OPTION_SIGNAL:
                        dialog_title = "Premium Option Signal";
                        break;
                    default:
                        break;
                }
            }
            if (dialog_msg_ret != null) {
                dialog_msg = dialog_msg_ret;
            } else {
                switch (mPayType) {
                    case SCREENER:
                        dialog_msg = "Premium Screener will help you find out 10 to 20 hottest stock opportunities everyday. Cancel anytime!";
                        break;
                    case ANALYSIS:
                        // ANALYSIS copy depends on the build's package: crypto builds get the
                        // crypto wording, the five stock-style packages get the stock wording, and
                        // any other package leaves dialog_msg null.
                        switch (PackageInfoUtil.getPackage()) {
                            case SCANNER:
                            case SIGNAL:
                            case PENNY:
                            case OPTION:
                            case OPTION_SCANNER:
                                dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
                                break;
                            case CRYPTO:
                                dialog_msg = "Premium Crypto Analysis will predict crypto future price movement and help you buy low, sell high. Cancel anytime!";
                                break;
                            default:
                                break;
                        }
                        break;
                    case STOCK_SIGNAL:
                        dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
                        break;
                    case CRYPTO_SIGNAL:
                        dialog_msg = "Tired of guessing which crypto to buy? Premium Signal send real time push notifications with Buy/Sell price. We made simple buy/sell signals for big returns. Cancel anytime!";
                        break;
                    case OPTION_SIGNAL:
                        dialog_msg = "Tired of guessing which option to buy? Premium Option send real time push notifications with Buy/Sell price. We made simple buy/sell signals for big returns. Cancel anytime!";
                        break;
                    default:
                        break;
                }
            }
            if (dialog_butText_ret != null) {
                dialog_but = dialog_butText_ret;
            } else {
                // The button is the only field with one fallback shared by every type.
                dialog_but = "Start It";
            }

        } else {
            // With no remote dialog config, title, message and button are set together, so for a
            // listed type none of them stays null.
            switch (mPayType) {
                case SCREENER:
                    dialog_title = "Premium Screener";
                    dialog_msg = "Premium Screener will help you find out 10 to 20 hottest stock opportunities everyday. Cancel anytime!";
                    dialog_but = "Start It";
                    break;
                case ANALYSIS:
                    // The title is "Stock Analysis" in both package branches; only the message
                    // varies.
                    switch (PackageInfoUtil.getPackage()) {
                        case SCANNER:
                        case SIGNAL:
                        case PENNY:
                        case OPTION:
                        case OPTION_SCANNER:
                            dialog_title = "Stock Analysis";
                            dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
                            dialog_but = "Start It";
                            break;
                        case CRYPTO:
                            dialog_title = "Stock Analysis";
                            dialog_msg = "Premium Crypto Analysis will predict crypto future price movement and help you buy low, sell high. Cancel anytime!";
                            dialog_but = "Start It";
                            break;
                        default:
                            break;
                    }
                    break;
                case STOCK_SIGNAL:
                    dialog_title = "Premium Signal";
                    dialog_msg = "Premium stock analysis will predict stock future price movement and help you make buy and sell decisions based on technical analysis. Cancel anytime!";
                    dialog_but = "Start It";
                    break;
                case CRYPTO_SIGNAL:
                    dialog_title = "Premium Signal";
                    dialog_msg = "Tired of guessing which crypto to buy? Premium Signal send real time push notifications with Buy/Sell price. We made simple buy/sell signals for big returns. Cancel anytime!";
                    dialog_but = "Start It";
                    break;
                case OPTION_SIGNAL:
                    dialog_title = "Premium Option Signal";
                    dialog_msg = "Tired of guessing which option to buy? Premium Option send real time push notifications with Buy/Sell price. We made simple buy/sell signals for big returns. Cancel anytime!";
                    dialog_but = "Start It";
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 切换Tab触发弹窗
     */
    public void tabDialog(PremiumMemberPurchaseType payType) {
        // Tab switches are not rate-limited: whenever the switch is on, each call shows the dialog
        // with the payType passed in.
        if (dialog_src_show) {
            ejectDialog = new EjectDialog(context);
            ejectDialog.setTitle(dialog_title);
            ejectDialog.setMsg(dialog_msg);
            ejectDialog.setButText(dialog_but);
            TraceContext mTrackerContext = new TraceContext();
            mTrackerContext.setSource("source_tab_change");
            ejectDialog.payDialogAfter(payType, mTrackerContext);
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("cp_source", mTrackerContext.getSource());
            Analytic.onEvent("cp_campaign_dialog_show", parameters);
        }

    }

    /**
     * EXPLORE SCREENER RESULT触发弹窗
     */
    public void resultDialog() {
        // Always opens with the SCREENER purchase type. The first two calls each show the dialog
        // and stamp screenerTime; after that, the dialog only shows on the schedule below.
        if (dialog_src_show) {
            int screenerCount = (int) SPUtils.get(context, "paycount_sp", "screenerPayCount", 0);
            // Example: stored count 0 becomes 1 and the dialog shows; 1 becomes 2 and it shows; at
            // 2 the call takes the else branch.
            if (screenerCount < 2) {
                screenerCount = screenerCount + 1;
                SPUtils.put(context, "paycount_sp", "screenerPayCount", screenerCount);
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // screenerTime is only written on these shows, so it marks the day of the later of
                // the first two.
                SPUtils.put(context, "paycount_sp", "screenerTime", nowTime);

                ejectDialog = new EjectDialog(context);
                ejectDialog.setTitle(dialog_title);
                ejectDialog.setMsg(dialog_msg);
                ejectDialog.setButText(dialog_but);
                TraceContext mTrackerContext = new TraceContext();
                mTrackerContext.setSource("source_screener_result");
                ejectDialog.payDialogAfter(PremiumMemberPurchaseType.SCREENER, mTrackerContext);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("cp_source", mTrackerContext.getSource());
                Analytic.onEvent("cp_campaign_dialog_show", parameters);
            } else {
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // The default is a long 0, so a missing key parses as the epoch and counts as a
                // different day.
                long payTime = Long.parseLong(SPUtils.get(context, "paycount_sp", "screenerTime", (long) 0).toString());
                // On a new day the count is reset to 0 and this call shows nothing; the next call
                // enters the first branch again and shows the dialog.
                if (!UtilTools.isSameDate(new Date(nowTime), new Date(payTime))) {
                    SPUtils.put(context, "paycount_sp", "screenerPayCount", 0);
                } else {
                    // The defaults differ (restartCount 1, flagCount 0), so when neither key is
                    // stored, the first same-day call takes the else branch and copies flagCount
                    // into restartCount. Later calls then compare equal until flagCount changes.
                    int restartCount = (int) SPUtils.get(context, "paycount_sp", "restartCount", 1);
                    int flagCount = (int) SPUtils.get(context, "flag_sp", "flagCount", 0);
                    int resultPayCount = (int) SPUtils.get(context, "paycount_sp", "resultPayCount", 0);
                    // Incremented on every same-day call past the first two, and never reset by
                    // this method.
                    resultPayCount++;
                    SPUtils.put(context, "paycount_sp", "resultPayCount", resultPayCount);
                    if (restartCount == flagCount) {
                        // Shows when the counter reaches 6, 11, 16 and so on; the value 1 also
                        // leaves remainder 1 but is excluded by the greater-than-5 test.
                        if (resultPayCount % 5 == 1 && resultPayCount > 5) {
                            ejectDialog = new EjectDialog(context);
                            ejectDialog.setTitle(dialog_title);
                            ejectDialog.setMsg(dialog_msg);
                            ejectDialog.setButText(dialog_but);
                            TraceContext mTrackerContext = new TraceContext();
                            mTrackerContext.setSource("source_screener_result");
                            ejectDialog.payDialogAfter(PremiumMemberPurchaseType.SCREENER, mTrackerContext);
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("cp_source", mTrackerContext.getSource());
                            Analytic.onEvent("cp_campaign_dialog_show", parameters);
                        }
                    } else {
                        SPUtils.put(context, "paycount_sp", "restartCount", flagCount);
                        // screenerCount is still the value read at entry (2 or more), so this
                        // write keeps the stored count as it was.
                        SPUtils.put(context, "paycount_sp", "screenerPayCount", screenerCount);
                    }
                }
            }
        }
    }

    /**
     * ANLAYSING触发弹窗
     */
    public void statDialog() {
        // Mirrors resultDialog for the ANALYSIS type, using analysisPayCount, analysisTime,
        // restartCount2 and chartPayCount. Unlike resultDialog, the day check does not end the
        // call: the chartPayCount schedule below runs whether or not the count was just reset.
        if (dialog_src_show) {
            // Read through toString and parseInt rather than a cast, so the stored value only has
            // to print as a decimal integer.
            int analysisCount = Integer.parseInt(SPUtils.get(context, "paycount_sp", "analysisPayCount", 0).toString());
            if (analysisCount < 2) {
                analysisCount = analysisCount + 1;
                SPUtils.put(context, "paycount_sp", "analysisPayCount", analysisCount);
                long nowTime = Calendar.getInstance().getTimeInMillis();
                SPUtils.put(context, "paycount_sp", "analysisTime", nowTime);
                ejectDialog = new EjectDialog(context);
                ejectDialog.setTitle(dialog_title);
                ejectDialog.setMsg(dialog_msg);
                ejectDialog.setButText(dialog_but);
                TraceContext mTrackerContext = new TraceContext();
                mTrackerContext.setSource("source_quote_page");
                ejectDialog.payDialogAfter(PremiumMemberPurchaseType.ANALYSIS, mTrackerContext);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("cp_source", mTrackerContext.getSource());
                Analytic.onEvent("cp_campaign_dialog_show", parameters);
            } else {
                long nowTime = Calendar.getInstance().getTimeInMillis();
                long payTime = Long.parseLong(SPUtils.get(context, "paycount_sp", "analysisTime", (long) 0).toString());
                if (!UtilTools.isSameDate(new Date(nowTime), new Date(payTime))) {
                    SPUtils.put(context, "paycount_sp", "analysisPayCount", 0);
                }
                int restartCount2 = (int) SPUtils.get(context, "paycount_sp", "restartCount2", 1);
                int flagCount = (int) SPUtils.get(context, "flag_sp", "flagCount", 0);
                int chartPayCount = (int) SPUtils.get(context, "paycount_sp", "chartPayCount", 0);
                chartPayCount++;
                SPUtils.put(context, "paycount_sp", "chartPayCount", chartPayCount);
                if (restartCount2 == flagCount) {
                    // Same schedule as the screener path: the dialog shows when chartPayCount is
                    // 6, 11, 16 and so on.
                    if (chartPayCount % 5 == 1 && chartPayCount > 5) {
                        ejectDialog = new EjectDialog(context);
                        ejectDialog.setTitle(dialog_title);
                        ejectDialog.setMsg(dialog_msg);
                        ejectDialog.setButText(dialog_but);
                        TraceContext mTrackerContext = new TraceContext();
                        mTrackerContext.setSource("source_quote_page");
                        ejectDialog.payDialogAfter(PremiumMemberPurchaseType.ANALYSIS, mTrackerContext);
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("cp_source", mTrackerContext.getSource());
                        Analytic.onEvent("cp_campaign_dialog_show", parameters);
                    }
                } else {
                    SPUtils.put(context, "paycount_sp", "restartCount2", flagCount);
                    // analysisCount is the value read at entry, so on a call where the day check
                    // above wrote 0, this write stores the entry value again.
                    SPUtils.put(context, "paycount_sp", "analysisPayCount", analysisCount);
                }

            }
        }
    }

    /**
     * 需要弹出付费弹窗时调用该方法
     *
     * @param mCtx    getContext()
     * @param payType 付费类型
     * @param tag     en ： {@link ClickSceneTag}.
     */
    public static void showDialog(Context mCtx, PremiumMemberPurchaseType payType, ClickSceneTag tag) {
        // There are two early exits: nothing is shown when hasPremium reports false for the type,
        // or when isHasPermission reports true.
        boolean bNeedPay = PremiumMemberSP.getPayInstance().hasPremium(payType);
        if (!bNeedPay) {
            return;
        }

        boolean b = PremiumMemberSP.getPayInstance().isHasPermission(payType);
        if (b) {
            return;
        }

        // A fresh instance is made per call, so onRegister reloads the text and switch from
        // RegisterManager before any trigger method reads them.
        PremiumDialog premiumDialog = new PremiumDialog(mCtx);
        premiumDialog.onRegister(payType);
        // payType only reaches the dialog for TAB; STAT and RESULT open with ANALYSIS and
        // SCREENER, even though onRegister loaded the text for payType. Any other tag shows
        // nothing.
        switch (tag) {
            case TAB:
                premiumDialog.tabDialog(payType);
                break;
            case STAT:
                premiumDialog.statDialog();
                break;
            case RESULT:
                premiumDialog.resultDialog();
                break;
            default:
                break;
        }
    }
}
