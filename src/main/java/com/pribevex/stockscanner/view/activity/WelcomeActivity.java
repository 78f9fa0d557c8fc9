/*
 * Splash screen that, after a one-second delay, goes either to the main screen or to a purchase
 * page. initData branches on the build package. For the listed packages, the first launch stores
 * the flag_sp values and a default watch list and goes to MainActivity, while later launches count
 * opens and go through toPay. toPay can use a special_offer extra to pick a purchase type, and
 * otherwise falls back to mainPay, which picks the first type in the package's priority list that
 * the user lacks. toNextPage opens that purchase page, or MainActivity when no type is chosen, and
 * then finishes. For UNKNOWN every launch goes to MainActivity, with the same first-launch setup.
 */
package com.pribevex.stockscanner.view.activity;

import android.content.Intent;
import android.os.Handler;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.manager.SearchStockManager;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.member.bean.PremiunFeatureTagList;
import com.pribevex.stockscanner.utils.sp.ListDataSave;
import com.pribevex.stockscanner.utils.sp.SPUtils;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";

    //延迟一秒
    private final long SPLASH_LENGTH = 1000;
    /**
     * Both delayed navigations are posted here so onDestroy can cancel them together.
     */
    Handler handler = new Handler();

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        super.initView();


    }

    @Override
    protected void initData() {
        super.initData();
        // On first launch, id=1 is written into stat_sp1 alongside the default watch list.
        ListDataSave dataSave1 = new ListDataSave(this, "stat_sp1");

        switch (PackageInfoUtil.getPackage()) {
            case SCANNER:
            case SIGNAL:
            case PENNY:
            case CRYPTO:
            case OPTION:
            case OPTION_SCANNER:
                Boolean Flag = false;

                // flag_sp/flag reads false until a first launch stores true, so this branch counts
                // every later launch: a stored flagCount of 3 becomes 4. The first launch writes
                // flagCount 1 itself.
                if ((Boolean) SPUtils.get(WelcomeActivity.this, "flag_sp", "flag", Flag)) {
                    toPay();
                    //打开页面进行计次
                    int flagCount = (Integer) SPUtils.get(WelcomeActivity.this, "flag_sp", "flagCount", 0);
                    SPUtils.put(WelcomeActivity.this, "flag_sp", "flagCount", ++flagCount);
                } else {
                    Integer flagCount = 1;
                    SPUtils.put(WelcomeActivity.this, "flag_sp", "flagCount", flagCount);
                    SPUtils.put(WelcomeActivity.this, "flag_sp", "flag", true);
                    //保存默认的followed中的Search
                    setupDefaultWatchList();
                    dataSave1.put("id", "1");
                    toMain();
                }
                break;
            case UNKNOWN:
                // Navigation is queued before the setup below, but the one-second delay lets that
                // setup finish on this thread first.
                toMain();
                //向followed中添加数据
                Boolean flag = false;
                if (!(Boolean) SPUtils.get(WelcomeActivity.this, "flag_sp", "flag", flag)) {
                    //第一次打开启动页，初始化SP
                    Integer flagCount = 1;
                    SPUtils.put(WelcomeActivity.this, "flag_sp", "flagCount", flagCount);
                    SPUtils.put(WelcomeActivity.this, "flag_sp", "flag", true);
                    setupDefaultWatchList();
                    dataSave1.put("id", "1");
                }
                break;

        }
    }

    private String getSpecialString() {
        Intent activityIntent = getIntent();
        // null when the intent has no extras; otherwise the special_offer extra, which can still
        // be null.
        if (activityIntent.getExtras() != null) {
            return activityIntent.getStringExtra("special_offer");
        }
        return null;
    }

    private void setupDefaultWatchList() {
        //读取本地Search数据
        SearchStockResultBean searchStockResultBean = SearchStockManager.getInstance().getSearchStockResultBean();
        // The default watch list is saved under "bean" only when both the result and its data
        // exist; the stocks list is passed on as is.
        if (searchStockResultBean != null) {
            //读取Stock数据模型中的Stocks 不为空时，才进行再下面的存储
            SearchStockResultBean.Data data = searchStockResultBean.getData();
            if (data != null) {
                ListDataSave listDataSave = new ListDataSave(WelcomeActivity.this, "stat_sp1");
                listDataSave.setDataList("bean", data.getStocks());
            }
        }
    }

    public void toMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_LENGTH);
    }

    public void toPay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String specialString = getSpecialString();
                PremiumMemberPurchaseType defaultPremiumType = null;
                // With no offer the type is UNKNOWN, which reaches the default case and thus
                // mainPay.
                if (specialString == null) {
                    defaultPremiumType = PremiumMemberPurchaseType.UNKNOWN;
                } else {
                    defaultPremiumType = PremiumMemberSP.getPayInstance().getSpecialOfferType(specialString);
                }

                switch (defaultPremiumType) {
                    case SCREENER:
                    case ANALYSIS:
                    case STOCK_SIGNAL:
                    case OPTION_SIGNAL:
                    case CRYPTO_SIGNAL:
                        PremiumConfig premiumConfig = PremiumConfig.getInstance();
                        // The offer page opens only when the config has a premium tagged with the
                        // special discount feature for this type and the user lacks that type;
                        // every other case goes to mainPay.
                        if (premiumConfig.getTagsMergedPremium(PremiunFeatureTagList.premiumFeature_Special_Discount(), defaultPremiumType) != null) {

                            if (!PremiumMemberSP.getPayInstance().isHasPermission(defaultPremiumType)) {
                                toNextPage(defaultPremiumType, specialString);
                            } else {
                                mainPay();
                            }
                        } else {
                            mainPay();
                        }
                        break;
                    default:
                        mainPay();
                        break;
                }
            }
        }, SPLASH_LENGTH);
    }

    private void mainPay() {
        PremiumMemberPurchaseType defaultPremiumType = null;
        // Example: with a priority list of A, B, C and A already owned, B is chosen; if every type
        // is owned the type stays null and toNextPage opens MainActivity.
        for (PremiumMemberPurchaseType type : PremiumMemberPurchaseType.getPackageSupportLaunchPremiumPriorityList()) {
            if (!PremiumMemberSP.getPayInstance().isHasPermission(type)) {
                defaultPremiumType = type;
                break;
            }
        }
        // The special offer is not passed along on this path.
        toNextPage(defaultPremiumType, null);

    }

    private void toNextPage(PremiumMemberPurchaseType defaultPremiumType, String specialString) {
        if (defaultPremiumType == null) {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            TraceContext traceContext = new TraceContext();
            traceContext.setSource("source_app_launch");
            // The purchase page gets extras for returning to the main screen, the offer string and
            // the push bar.
            MemberRouter.open(WelcomeActivity.this, defaultPremiumType, traceContext, intent -> {
                intent.putExtra("back_Main", true);
                intent.putExtra("special_offer", specialString);
                intent.putExtra("push_bar", "push_bar");
            });
        }
        // Runs after either branch, so the splash does not stay in the back stack.
        finish();
    }


    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed before its delay opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }
}
