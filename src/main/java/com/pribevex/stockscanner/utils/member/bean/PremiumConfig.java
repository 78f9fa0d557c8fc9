/*
 * Keeps the locally defined premium product lists and feature texts for each purchase type in one
 * lazily created instance, and combines them with the register data held by RegisterManager.
 * Lookups by type go through getPremiumList and getFeatureList, which return the shared lists, or
 * a new empty list for UNKNOWN. getMergedPremiumList picks the products to show for a tag list and
 * merges server text into the cached beans in place. getTagsMergedPremium, getMergedBannerBean and
 * getMergedFeatureList build on the same rule that server data wins over local data.
 */
package com.pribevex.stockscanner.utils.member.bean;

import android.util.Log;

import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.dialog.DialogBean;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 根据本地配置文件得到列表详情
 * 在使用过程中需要融合服务器下放的注册参数,服务器有下发时优先使用服务器的内容,特别是对于Special优惠的服务器配置
 */
public class PremiumConfig {

    private static final String TAG = "PremiumConfig";

    /**
     * Created on the first getInstance call and then held in this static field, so every later
     * call returns the same lists.
     */
    private static PremiumConfig instance;

    /**
     * 生成变量公共列表
     */
    private final ArrayList<PremiumBean> screenerPremiumList = PremiumListCreator.createPremiumScreenerList();
    private final ArrayList<PremiumBean> analysisPremiumList = PremiumListCreator.createPremiumAnalysisList();
    private final ArrayList<PremiumBean> stockSignalPremiumList = PremiumListCreator.createPremiumSignalList();
    private final ArrayList<PremiumBean> optionSignalPremiumList = PremiumListCreator.createPremiumOptionSignalList();
    private final ArrayList<PremiumBean> cryptoSignalPremiumList = PremiumListCreator.createPremiumCryptoSignalList();

    /**
     * 生成配置文件中特有的权益列表
     */
    private final ArrayList<String> screenerFeatureList;
    private final ArrayList<String> stockSignalFeatureList;
    private final ArrayList<String> cryptoSignalFeatureList;
    private final ArrayList<String> analysisFeatureList;
    private final ArrayList<String> optionSignalFeatureList;


    private PremiumConfig() {

        // Feature texts are fixed, except the analysis list, whose wording depends on the build
        // package.
        screenerFeatureList = new ArrayList<>();
        screenerFeatureList.add("Pick 20-30 hot stocks every trading day");
        screenerFeatureList.add("Spot best stock trend set ups on the go");
        screenerFeatureList.add("Scan over 7000+ stocks in real time");
        screenerFeatureList.add("Improve skills & make better decision");

        stockSignalFeatureList = new ArrayList<>();
        stockSignalFeatureList.add("Receive unlimited Buy/Sell stock signals");
        stockSignalFeatureList.add("Alert you real time stock driven notification on the go");
        stockSignalFeatureList.add("Unlimited custom stock screeners with 100 criteria");
        stockSignalFeatureList.add("Unlimited stocks wachlists groups");
        stockSignalFeatureList.add("Simplest way to spot stock S&R levels");

        cryptoSignalFeatureList = new ArrayList<>();
        cryptoSignalFeatureList.add("Unlimited real time Crypto Signals");
        cryptoSignalFeatureList.add("Receive push notification on the go");
        cryptoSignalFeatureList.add("Access all swing and long term signals");
        cryptoSignalFeatureList.add("Get market insights by using technical analysis");
        cryptoSignalFeatureList.add("Build unlimited personal watchlists");

        analysisFeatureList = new ArrayList<>();
        // Stock packages get the stock wording and CRYPTO gets the crypto wording; a package value
        // not named here leaves the analysis list empty.
        switch (PackageInfoUtil.getPackage()) {
            case UNKNOWN:
            case SCANNER:
            case PENNY:
            case SIGNAL:
            case OPTION:
            case OPTION_SCANNER:
                analysisFeatureList.add("Analyze any stock, anywhere, anytime");
                analysisFeatureList.add("Find out precise stock support zones");
                analysisFeatureList.add("Spot hot stock trend at right timing");
                break;
            case CRYPTO:
                analysisFeatureList.add("Analyze any crypto, anywhere, anytime");
                analysisFeatureList.add("Find out crypto support and resistance levels");
                analysisFeatureList.add("Spot right timing to entry/exit hot coins");
                break;
        }

        optionSignalFeatureList = new ArrayList<>();
        optionSignalFeatureList.add("Unlimited real time Option Signals");
        optionSignalFeatureList.add("Receive push notification on the go");
        optionSignalFeatureList.add("Access all swing and long term signals");
        optionSignalFeatureList.add("Get market insights with technical analysis");
        optionSignalFeatureList.add("Build unlimited personal watchlists");
    }

    public static PremiumConfig getInstance() {
        if (instance == null) {
            instance = new PremiumConfig();
        }
        return instance;
    }

    public ArrayList<PremiumBean> getScreenerPremiumList() {
        return screenerPremiumList;
    }

    public ArrayList<PremiumBean> getAnalysisPremiumList() {
        return analysisPremiumList;

    }

    public ArrayList<PremiumBean> getStockSignalPremiumList() {
        return stockSignalPremiumList;
    }

    public ArrayList<PremiumBean> getCryptoSignalPremiumList() {
        return cryptoSignalPremiumList;
    }

    public ArrayList<PremiumBean> getOptionSignalPremiumList() {
        return optionSignalPremiumList;
    }

    /**
     * The lists returned are the shared instances, so callers that modify them change what later
     * calls see; UNKNOWN and any unlisted type get a new empty list instead.
     */
    public ArrayList<PremiumBean> getPremiumList(PremiumMemberPurchaseType type) {
        switch (type) {
            case SCREENER:
                return getScreenerPremiumList();
            case ANALYSIS:
                return getAnalysisPremiumList();
            case STOCK_SIGNAL:
                return getStockSignalPremiumList();
            case CRYPTO_SIGNAL:
                return getCryptoSignalPremiumList();
            case OPTION_SIGNAL:
                return getOptionSignalPremiumList();
            case UNKNOWN:
            default:
                return new ArrayList<>();
        }
    }

    public ArrayList<String> getScreenerFeatureList() {
        return screenerFeatureList;
    }

    public ArrayList<String> getAnalysisFeatureList() {
        return analysisFeatureList;
    }

    public ArrayList<String> getStockSignalFeatureList() {
        return stockSignalFeatureList;
    }

    public ArrayList<String> getCryptoSignalFeatureList() {
        return cryptoSignalFeatureList;
    }

    public ArrayList<String> getOptionSignalFeatureList() {
        return optionSignalFeatureList;
    }

    /**
     * Same mapping as getPremiumList, applied to the fixed feature texts.
     */
    public ArrayList<String> getFeatureList(PremiumMemberPurchaseType type) {
        switch (type) {
            case SCREENER:
                return getScreenerFeatureList();
            case ANALYSIS:
                return getAnalysisFeatureList();
            case STOCK_SIGNAL:
                return getStockSignalFeatureList();
            case CRYPTO_SIGNAL:
                return getCryptoSignalFeatureList();
            case OPTION_SIGNAL:
                return getOptionSignalFeatureList();
            case UNKNOWN:
            default:
                return new ArrayList<>();
        }
    }

    /**
     * The list to search is chosen from the type that PremiumMemberPurchaseType.getType derives
     * from the product id; the method returns null when no bean in that list has an equal id.
     */
    public PremiumBean getPremiumBean(String productId) {
        ArrayList<PremiumBean> list = getPremiumList(PremiumMemberPurchaseType.getType(productId));
        for (PremiumBean item : list) {
            if (item.getProductId().equals(productId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Keeps list order, so the ids come back in the same order as the products; an UNKNOWN type
     * gives an empty list.
     */
    public ArrayList<String> getProductIds(PremiumMemberPurchaseType type) {
        ArrayList<PremiumBean> list = getPremiumList(type);
        ArrayList<String> productIds = new ArrayList<>();
        for (PremiumBean bean : list) {
            productIds.add(bean.getProductId());
        }
        return productIds;
    }

    /**
     * Starts from local banner text chosen by type: crypto and option signals have their own
     * messages, while every other type uses the stock message, whose amount depends on the package
     * (OPTION gets the 39.99 text, any other package the 29.99 text).
     */
    public DialogBean getMergedBannerBean(PremiumMemberPurchaseType type) {
        final RegisterBean.DataBean.PremiumInfoBean.BannerTextBean bannerTextBean = RegisterManager.getRegInstance().getBannerTextBean(type);
        DialogBean dialogBean;
        switch (type) {
            case CRYPTO_SIGNAL:
                dialogBean = new DialogBean(DialogBean.BANNER_SIGNAL_TITLE, DialogBean.BANNER_CRYPTO_SIGNAL_MSG_29_99, DialogBean.BANNER_SIGNAL_BUT_TEXT);
                break;
            case OPTION_SIGNAL:
                dialogBean = new DialogBean(DialogBean.BANNER_SIGNAL_TITLE, DialogBean.BANNER_OPTION_SIGNAL_MSG_49_99, DialogBean.BANNER_SIGNAL_BUT_TEXT);
                break;
            case UNKNOWN:
            case SCREENER:
            case STOCK_SIGNAL:
            case ANALYSIS:
            default:
                switch (PackageInfoUtil.getPackage()) {
                    case OPTION:
                        dialogBean = new DialogBean(DialogBean.BANNER_SIGNAL_TITLE, DialogBean.BANNER_STOCK_SIGNAL_MSG_39_99, DialogBean.BANNER_SIGNAL_BUT_TEXT);
                        break;
                    case UNKNOWN:
                    default:
                        dialogBean = new DialogBean(DialogBean.BANNER_SIGNAL_TITLE, DialogBean.BANNER_STOCK_SIGNAL_MSG_29_99, DialogBean.BANNER_SIGNAL_BUT_TEXT);
                        break;
                }
                break;
        }
        // When the register data has banner text for the type, it is handed to bannerMerge on the
        // local bean; otherwise the local bean is returned as built.
        if (bannerTextBean == null) {
            return dialogBean;
        } else {
            dialogBean.bannerMerge(bannerTextBean);
            return dialogBean;
        }
    }

    @Nonnull
    public ArrayList<PremiumBean> getPremiumList(PremiumMemberPurchaseType type, ArrayList<PremiumFeatureTag> premiumFeatureTags) {
        // Filters without server data: keeps only beans whose tag list equals the given one
        // element by element, and returns a new list that may be empty.
        ArrayList<PremiumBean> premiumList = getPremiumList(type);
        ArrayList<PremiumBean> returnPremiumList = new ArrayList<>();
        for (PremiumBean mergedPreMiumBean : premiumList) {
            if (mergedPreMiumBean.getPremiumFeatureTags().equals(premiumFeatureTags)) {
                returnPremiumList.add(mergedPreMiumBean);
            }
        }
        return returnPremiumList;
    }

    public ArrayList<PremiumBean> getMergedPremiumList(PremiumMemberPurchaseType type, ArrayList<PremiumFeatureTag> premiumFeatureTags) {
        ArrayList<PremiumBean> returnPremiumList = new ArrayList<>();
        final ArrayList<PremiumBean> premiumList = getPremiumList(type);
        // Both lookups read the register data for the type; contentBeanList is sized and iterated
        // directly, so it is expected to be non-null, while the special dialog bean may be null.
        final List<RegisterBean.DataBean.PremiumInfoBean.PremiumContentBean> contentBeanList = RegisterManager.getRegInstance().getPremiumContentList(type);
        final RegisterBean.DataBean.PremiumInfoBean.SpecialDialogTextBean specialDialogTextBean = RegisterManager.getRegInstance().getSpecialDialogBean(type);
        /**
         * 处理普通用户使用规则:
         * 当服务器有下发时,显示服务器下发的,否则使用本地配置文件中normal标签的商品
         */
        if (premiumFeatureTags.equals(PremiunFeatureTagList.premiumFeature_Nornmal())) {
            // Normal branch: once the server sends any content, only local beans whose product id
            // appears there are shown, merged with that content; e.g. local ids A, B and C with
            // server ids B and D yield just B. Without server content, the local beans tagged
            // normal are shown unchanged.
            for (PremiumBean mergedPreMiumBean : premiumList) {
                for (RegisterBean.DataBean.PremiumInfoBean.PremiumContentBean bean : contentBeanList) {
                    String configProductId = bean.getProduct_id();
                    if (configProductId != null && configProductId.equals(mergedPreMiumBean.getProductId())) {
                        Log.i(TAG, "merge normal product_id: " + configProductId);
                        mergedPreMiumBean.merge(bean);
                        // A bean is added once per matching server entry, so duplicate product ids
                        // in the server list add it more than once, and merge changes the cached
                        // bean, so the server text stays for later calls.
                        returnPremiumList.add(mergedPreMiumBean);
                    }
                }
                if (contentBeanList.size() == 0 && mergedPreMiumBean.getPremiumFeatureTags().equals(PremiunFeatureTagList.premiumFeature_Nornmal())) {
                    //本地配置文件normal标签,但是服务器没有下发normal支持
                    returnPremiumList.add(mergedPreMiumBean);
                }
            }
            return returnPremiumList;
        }
        /**
         * 处理特价优惠用户使用规则:
         * 当服务器有下发时,显示服务器下发的,否则使用本地配置文件中特价标签的商品
         */
        else {
            // Any tag list other than the normal one lands here: when the server sends a special
            // dialog bean, only the local bean with its product id is shown, merged with the
            // dialog text whatever its tags; without that bean, the local beans tagged special
            // discount are shown.
            for (PremiumBean mergedPreMiumBean : premiumList) {
                if (specialDialogTextBean != null) {
                    String configProductId = specialDialogTextBean.getProduct_id();
                    if (configProductId != null && configProductId.equals(mergedPreMiumBean.getProductId())) {
                        Log.i(TAG, "merge special_discount product_id: " + configProductId);
                        mergedPreMiumBean.merge(specialDialogTextBean);
                        returnPremiumList.add(mergedPreMiumBean);
                    }
                } else {
                    if (mergedPreMiumBean.getPremiumFeatureTags().equals(PremiunFeatureTagList.premiumFeature_Special_Discount())) {
                        //本地配置文件包含了有特价标签,因此本地文件中的数据是好用的
                        returnPremiumList.add(mergedPreMiumBean);
                    }
                }
            }
        }
        return returnPremiumList;
    }

    public PremiumBean getTagsMergedPremium(ArrayList<PremiumFeatureTag> premiumFeatureTags, PremiumMemberPurchaseType type) {
        // Returns the first merged bean whose own tags equal the request; a bean picked by server
        // product id but carrying other local tags is skipped, so the result can be null even when
        // getMergedPremiumList found products.
        final ArrayList<PremiumBean> list = getMergedPremiumList(type, premiumFeatureTags);
        for (PremiumBean item : list) {
            if (premiumFeatureTags.equals(item.getPremiumFeatureTags())) {
                Log.i(TAG, "exist premiumFeatureTags");
                return item;
            }
        }
        Log.i(TAG, "no exist premiumFeatureTags");
        return null;
    }

    public List<String> getMergedFeatureList(PremiumMemberPurchaseType type) {
        final ArrayList<String> featureList = getFeatureList(type);
        // Server features replace the local list entirely when there is at least one; the register
        // list is expected to be non-null, since isEmpty is called on it directly.
        final List<String> premiumFeatureList = RegisterManager.getRegInstance().getPremiumFeatureList(type);
        if (premiumFeatureList.isEmpty()) {
            Log.i(TAG, "use local feature list");
            return featureList;
        } else {
            Log.i(TAG, "use server feature list");
            return premiumFeatureList;
        }
    }
}
