/*
 * Builds the main screen's right-hand content area. A tab set is picked from the app package
 * flavor, each tab gets a fragment and a radio button whose id equals its position, and the first
 * fragment is shown at start. The Tab enum maps each entry to its fragment class, localized title
 * and icon. initData fills the tabs list, and createTabs turns it into the parallel mFragments
 * array and the buttons in radioGroup. Selecting a button hides the current fragment, shows the
 * chosen one and reports a click_tab analytics event, then after a delay may open a premium or
 * special-discount dialog, with per-tab counters limiting how often.
 */
package com.pribevex.stockscanner.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.app.Constant;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.dialog.ClickSceneTag;
import com.pribevex.stockscanner.utils.dialog.PremiumDialog;
import com.pribevex.stockscanner.utils.dialog.SpecialDialog;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.member.bean.PremiunFeatureTagList;
import com.pribevex.stockscanner.utils.notification.NotificationManager;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.fragment.signal.NotificationsFragment;
import com.pribevex.stockscanner.view.fragment.signal.StockSignalFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面右侧内容切换fragment
 */
public class RightContentFragment extends BaseFragment {

    public static final String TAG = "RightContentFragment";

    /**
     * Every constant must be handled in createFragment, getTitle and createButton. Each of those
     * switches throws IllegalStateException for a constant it does not list, so adding a constant
     * without extending all three fails as soon as that tab is built.
     */
    enum Tab {
        STOCK_SIGNAL,
        ANALYSIS,
        NOTIFICATION,
        WATCHLIST,
        SCREENER,
        PENNY,
        OPTION,
        STOCK,
        OPTION_SIGNAL,
        SCANNER,
        CRYPTO_SIGNAL;

        /**
         * Returns a new instance on each call, so the fragment createTabs stores belongs to that
         * array slot alone. OPTION_SIGNAL yields OptionFragment and OPTION yields
         * OptionSignalFragment.
         */
        Fragment createFragment() {
            switch (this) {
                case CRYPTO_SIGNAL:
                    return new CryptoSignalFragment();
                case STOCK_SIGNAL:
                    return new StockSignalFragment();
                case OPTION_SIGNAL:
                    return new OptionFragment();
                case ANALYSIS:
                    return new AnalysisFragment();
                case NOTIFICATION:
                    return new NotificationsFragment();
                case WATCHLIST:
                    return new WatchListFragment();
                case SCREENER:
                    return new ScreenerFragment();
                case SCANNER:
                    return new ScannerFragment();
                case STOCK:
                    return new StockFragment();
                case OPTION:
                    return new OptionSignalFragment();
                case PENNY:
                    return new PennyFragment();
                default:
                    throw new IllegalStateException("Unexpected value: " + this);
            }
        }

        /**
         * Resolves the text through the application context, so no attached fragment is needed.
         * OPTION and OPTION_SIGNAL share the tab_option string. The returned title is also sent as
         * the analytics "tab" value on each switch.
         */
        String getTitle() {
            switch (this) {
                case CRYPTO_SIGNAL:
                    return App.getAppContext().getString(R.string.tab_crypto_signal);
                case STOCK_SIGNAL:
                    return App.getAppContext().getString(R.string.tab_stock_signal);
                case OPTION_SIGNAL:
                case OPTION:
                    return App.getAppContext().getString(R.string.tab_option);
                case ANALYSIS:
                    return App.getAppContext().getString(R.string.tab_analysis);
                case NOTIFICATION:
                    return App.getAppContext().getString(R.string.tab_notification);
                case WATCHLIST:
                    return App.getAppContext().getString(R.string.tab_watchlist);
                case SCREENER:
                    return App.getAppContext().getString(R.string.tab_screener);
                case SCANNER:
                    return App.getAppContext().getString(R.string.tab_scanner);
                case STOCK:
                    return App.getAppContext().getString(R.string.tab_stock);
                case PENNY:
                    return App.getAppContext().getString(R.string.tab_penny);
                default:
                    throw new IllegalStateException("Unexpected value: " + this);
            }
        }

        /**
         * Inflates with a null parent, so the button has no layout params until createTabs sets
         * them. The icon goes on top through setCompoundDrawables, which draws a drawable only
         * within bounds already set on it; that is why every branch applies the 80 by 80 rect
         * first. STOCK, STOCK_SIGNAL and CRYPTO_SIGNAL share one icon, and SCANNER reuses the
         * SCREENER icon.
         */
        RadioButton createButton(Activity activity) {
            RadioButton button = (RadioButton) activity.getLayoutInflater().inflate(R.layout.tab_radio_button, null);
            Rect r = new Rect(0, 0, 80, 80);
            button.setText(getTitle());

            switch (this) {
                case STOCK_SIGNAL:
                case STOCK:
                case CRYPTO_SIGNAL:
                    Drawable signalDrawable = activity.getResources().getDrawable(R.drawable.tab_signalsel);
                    signalDrawable.setBounds(r);
                    button.setCompoundDrawables(null, signalDrawable, null, null);
                    break;
                case SCREENER:
                    Drawable scrDrawable = activity.getResources().getDrawable(R.drawable.tab_scrsel);
                    scrDrawable.setBounds(r);
                    button.setCompoundDrawables(null, scrDrawable, null, null);
                    break;
                case ANALYSIS:
                    Drawable anaDrawable = activity.getResources().getDrawable(R.drawable.tab_anasel);
                    anaDrawable.setBounds(r);
                    button.setCompoundDrawables(null, anaDrawable, null, null);
                    break;
                case OPTION:
                case OPTION_SIGNAL:
                    Drawable optionDrawable = activity.getResources().getDrawable(R.drawable.tab_option_sel);
                    optionDrawable.setBounds(r);
                    button.setCompoundDrawables(null, optionDrawable, null, null);
                    break;
                case NOTIFICATION:
                    Drawable notificationDrawable = activity.getResources().getDrawable(R.drawable.notsel);
                    notificationDrawable.setBounds(r);
                    button.setCompoundDrawables(null, notificationDrawable, null, null);
                    break;
                case WATCHLIST:
                    Drawable watsel = activity.getResources().getDrawable(R.drawable.watsel);
                    watsel.setBounds(r);
                    button.setCompoundDrawables(null, watsel, null, null);
                    break;
                case PENNY:
                    Drawable pensel = activity.getResources().getDrawable(R.drawable.pensel);
                    pensel.setBounds(r);
                    button.setCompoundDrawables(null, pensel, null, null);
                    break;
                case SCANNER:
                    Drawable scannersel = activity.getResources().getDrawable(R.drawable.tab_scrsel);
                    scannersel.setBounds(r);
                    button.setCompoundDrawables(null, scannersel, null, null);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + this);
            }
            return button;
        }
    }


    private RadioGroup radioGroup;
    /**
     * Tabs in display order. A tab's position is both its button id and its index into mFragments,
     * and the checked-change listener relies on this to look a tab up by its checked id.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Built once in createTabs, one fragment per entry of tabs. Fragments are hidden rather than
     * removed on a switch, so they stay in memory with their state.
     */
    private Fragment[] mFragments; //首页各tab界面fragment
    private FragmentTransaction ft;
    /**
     * Starts at 0, matching the fragment createTabs adds first; setIndexSelected compares against
     * it to skip reselecting the visible tab.
     */
    private int currentIndex; //当前选择的fragment位置下标

    private List<SearchStockResultBean> resultBeans = new ArrayList<>();

    /**
     * Per-instance counts of dialogs shown from tab clicks. The premium counts are capped at 3
     * each and the two special counts at 1. They are not persisted, so they restart at zero
     * whenever this fragment is recreated.
     */
    private int countscr = 0;
    private int countana = 0;
    private int countsig = 0;
    private int countopt = 0;
    private int stockSpecialCount = 0;
    private int optionSpecialCount = 0;
    private int countsig_crypto = 0;
    /**
     * Read once in initData. The dialog logic treats exactly 1 as the first launch and anything
     * above 1 as a returning user, so with the default 0 no dialog is ever shown.
     */
    private int appLaunchCount;

    @Override
    protected BasePresenter providePresenter() {
        // No presenter; this fragment only hosts the tab fragments and their buttons.
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_rightcontent;
    }

    @Override
    protected void initView() {
        super.initView();
        // createTabs adds the buttons to this group, so initView must have run before initData.
        radioGroup = getView().findViewById(R.id.main_rg);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast expects the stored value to be an Integer; 0 is used when the key is absent.
        appLaunchCount = (Integer) SPUtils.get(getContext(), "flag_sp", "flagCount", 0);
        // Any package value not listed falls back to setupScannerTabs. Each setup method only
        // appends to tabs, so exactly one must run, and before createTabs.
        switch (PackageInfoUtil.getPackage()) {
            case SIGNAL:
                setupSignalTabs();
                break;
            case PENNY:
                setupPennyTabs();
                break;
            case CRYPTO:
                setupCryptoTabs();
                break;
            case OPTION:
                setupOptionTabs();
                break;
            case OPTION_SCANNER:
                setupOptionScanner();
                break;
            default:
                setupScannerTabs();
                break;
        }
        createTabs();
        NotificationManager.registerFirebasePush();
    }

    /**
     * In every setup method the first tab added is the one shown and checked at startup.
     */
    private void setupCryptoTabs() {
        tabs.add(Tab.CRYPTO_SIGNAL);
        tabs.add(Tab.ANALYSIS);
        tabs.add(Tab.NOTIFICATION);
        tabs.add(Tab.WATCHLIST);
    }

    private void setupSignalTabs() {
        tabs.add(Tab.STOCK_SIGNAL);
        tabs.add(Tab.OPTION_SIGNAL);
        tabs.add(Tab.SCREENER);
        tabs.add(Tab.ANALYSIS);
        tabs.add(Tab.WATCHLIST);
        tabs.add(Tab.NOTIFICATION);
    }

    private void setupOptionTabs() {
        tabs.add(Tab.OPTION);
        tabs.add(Tab.STOCK);
        tabs.add(Tab.NOTIFICATION);
        tabs.add(Tab.SCREENER);
        tabs.add(Tab.WATCHLIST);
    }

    private void setupPennyTabs() {
        tabs.add(Tab.PENNY);
        tabs.add(Tab.OPTION_SIGNAL);
        tabs.add(Tab.STOCK_SIGNAL);
        tabs.add(Tab.SCREENER);
        tabs.add(Tab.NOTIFICATION);
        tabs.add(Tab.WATCHLIST);
    }

    /**
     * Default layout, used for any package not matched in initData.
     */
    private void setupScannerTabs() {
        tabs.add(Tab.SCREENER);
        tabs.add(Tab.STOCK_SIGNAL);
        tabs.add(Tab.OPTION_SIGNAL);
        tabs.add(Tab.NOTIFICATION);
        tabs.add(Tab.ANALYSIS);
        tabs.add(Tab.WATCHLIST);
    }

    private void setupOptionScanner() {
        tabs.add(Tab.SCANNER);
        tabs.add(Tab.OPTION);
        tabs.add(Tab.STOCK);
        tabs.add(Tab.NOTIFICATION);
        tabs.add(Tab.ANALYSIS);
        tabs.add(Tab.WATCHLIST);
    }

    private void createTabs() {
        // Sized from tabs. With no tabs, the mFragments[0] access below throws
        // ArrayIndexOutOfBoundsException.
        mFragments = new Fragment[tabs.size()];
        for (int i = 0; i < tabs.size(); ++i) {
            Tab tab = tabs.get(i);

            mFragments[i] = tab.createFragment();
            RadioButton button = tab.createButton(getActivity());
            // Ids are the list positions 0..n-1, which lets the listener use checkedId directly as
            // an index into tabs and mFragments.
            button.setId(i);
            // Weight 1 splits the group's space evenly among the buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            radioGroup.addView(button);

            // Checked before the listener is attached below, so the default selection fires no
            // analytics event and no dialog.
            if (i == 0) button.setChecked(true); //默认
        }

        //默认展示第一个fragment
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Only the first fragment is added now; the others are added on their first selection in
        // setIndexSelected.
        ft.add(R.id.main_frame, mFragments[0]).commit();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setIndexSelected(checkedId); //点击切换fragment

                //上报切换tab事件
                Map<String, String> map = new HashMap<>();
                // The lookup by position works because createTabs gave each button its list index
                // as its id.
                Tab tab = tabs.get(checkedId);

                if (tab != null) {
                    map.put("tab", tab.getTitle());
                }
                Analytic.onEvent("click_tab", map);

                // The context is captured now and used later inside the delayed runnable. If the
                // fragment is detached at click time, only the dialog step is skipped; the tab
                // switch and the analytics event have already happened.
                Context mContext = getContext();
                if (mContext == null) {
                    Logger.t(TAG).i("RightContentFragment context is null");
                    return;
                }

                // Entitlements are read at click time, not when the delayed runnable runs, so a
                // purchase completed during the delay does not change what this click shows.
                boolean anaPay = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.ANALYSIS);
                boolean scrPay = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.SCREENER);
                boolean stockSignalPay = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.STOCK_SIGNAL);
                boolean cryptoSignalPay = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.CRYPTO_SIGNAL);
                boolean optionSignalPay = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.OPTION_SIGNAL);

                if (tab != null) {
                    // new Handler() binds to the current thread's looper, here the main thread
                    // delivering the click, so the runnable runs on the UI thread after
                    // Constant.CLICK_DIALOG milliseconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // OPTION_SIGNAL, NOTIFICATION, WATCHLIST, PENNY and SCANNER fall to
                            // default and never show a dialog.
                            switch (tab) {
                                case CRYPTO_SIGNAL:
                                    // A returning user without the purchase sees the premium
                                    // dialog on at most three clicks of this tab per fragment
                                    // instance.
                                    if (appLaunchCount > 1 && countsig_crypto < 3 && !cryptoSignalPay){
                                        countsig_crypto++;
                                        PremiumDialog.showDialog(mContext, PremiumMemberPurchaseType.CRYPTO_SIGNAL ,ClickSceneTag.TAB);
                                    }
                                    break;
                                case SCREENER:
                                    if (appLaunchCount > 1 && countscr < 3 && !scrPay){
                                        countscr++;
                                        PremiumDialog.showDialog(mContext, PremiumMemberPurchaseType.SCREENER ,ClickSceneTag.TAB);
                                    }
                                    break;
                                case ANALYSIS:
                                    if (appLaunchCount > 1 && countana < 3 && !anaPay){
                                        countana++;
                                        PremiumDialog.showDialog(mContext, PremiumMemberPurchaseType.ANALYSIS ,ClickSceneTag.TAB);
                                    }
                                    break;
                                case STOCK_SIGNAL:
                                case STOCK:
                                    // STOCK_SIGNAL and STOCK share countsig, so clicks on either
                                    // tab count toward the same limit. Example: with
                                    // appLaunchCount 2 and no purchase, the first three clicks
                                    // each show PremiumDialog and the fourth shows nothing.
                                    if (appLaunchCount > 1 && countsig < 3 && !stockSignalPay){
                                        countsig++;
                                        PremiumDialog.showDialog(mContext, PremiumMemberPurchaseType.STOCK_SIGNAL, ClickSceneTag.TAB);
                                        // Breaking here stops the special-discount check below
                                        // from running on the same click; that check is reached
                                        // only when the first condition fails.
                                        break;
                                    }
                                    // On the first launch (count exactly 1) the special-discount
                                    // dialog appears once per fragment instance. It uses the
                                    // premium config merged with the special-discount feature tags
                                    // for the stock signal purchase type.
                                    if (appLaunchCount == 1 && stockSpecialCount < 1 && !stockSignalPay){
                                        stockSpecialCount++;
                                        PremiumBean bean = PremiumConfig.getInstance().getTagsMergedPremium(PremiunFeatureTagList.premiumFeature_Special_Discount(), PremiumMemberPurchaseType.STOCK_SIGNAL);
                                        new SpecialDialog(getActivity()).showDialog(bean,"source_new_user_special_dialog ", PremiumMemberPurchaseType.STOCK_SIGNAL);
                                    }
                                    break;
                                // The OPTION tab uses the OPTION_SIGNAL purchase type and follows
                                // the same pattern as the stock branch: up to three premium
                                // dialogs for returning users, or one special-discount dialog on
                                // first launch.
                                case OPTION:
                                    if (appLaunchCount > 1 && countopt < 3 && !optionSignalPay){
                                        countopt++;
                                        PremiumDialog.showDialog(mContext, PremiumMemberPurchaseType.OPTION_SIGNAL, ClickSceneTag.TAB);
                                        break;
                                    }
                                    if (appLaunchCount == 1 && optionSpecialCount < 1 && !optionSignalPay){
                                        optionSpecialCount++;
                                        PremiumBean bean = PremiumConfig.getInstance().getTagsMergedPremium(PremiunFeatureTagList.premiumFeature_Special_Discount(), PremiumMemberPurchaseType.OPTION_SIGNAL);
                                        new SpecialDialog(getActivity()).showDialog(bean,"source_new_user_special_dialog ", PremiumMemberPurchaseType.OPTION_SIGNAL);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, Constant.CLICK_DIALOG);
                }
            }
        });
    }

    private void setIndexSelected(int index) {

        // Reselecting the visible tab returns early, so no transaction hides and re-shows the same
        // fragment.
        if (currentIndex == index) {
            return;
        }
        // A new transaction is started for each switch; the ft field is used only for the initial
        // add in createTabs.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        //隐藏当前fragment
        ft.hide(mFragments[currentIndex]);
        // A fragment is added to main_frame the first time its tab is chosen and only shown
        // afterwards. This means each fragment is added at most once and keeps its state while
        // hidden.
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.main_frame, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();

        // Updated after the commit so that the next switch hides the fragment that is now visible.
        currentIndex = index;
    }
}
