/*
 * Lists the premium subscription kinds and maps between them and the rest of the app: product ids
 * to a type through PremiumConfig, and a type to its stored-flag key, analytics value and purchase
 * activity. It also turns the package build into an ordered list of types for the launch page,
 * which getPackageSupportLaunchPremiumPriorityList filters by what PremiumConfig offers and what
 * RegisterManager already grants. UNKNOWN is the fallback for unmatched input and is left out of
 * getAllPurchaseType.
 */
package com.pribevex.stockscanner.utils.member;

import android.text.TextUtils;
import android.util.Log;

import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.view.activity.pay.PayAnalysisActivity;
import com.pribevex.stockscanner.view.activity.pay.PayScreenerActivity;
import com.pribevex.stockscanner.view.activity.pay.PaySignalActivity;

import java.util.ArrayList;

public enum PremiumMemberPurchaseType {
    /**
     * Each constant's val equals its ordinal, which getPremiumType relies on when it indexes
     * values() by the number.
     */
    UNKNOWN(0), SCREENER(1), ANALYSIS(2), STOCK_SIGNAL(3), OPTION_SIGNAL(4), CRYPTO_SIGNAL(5);

    private final int val;
    private static final String TAG = PremiumMemberPurchaseType.class.getSimpleName();

    /**
     * enumVal must lie in 0..5 or the array index throws; 0 gives UNKNOWN, and for example 3
     * selects STOCK_SIGNAL.
     */
    public static PremiumMemberPurchaseType getPremiumType(int enumVal) {
        PremiumMemberPurchaseType[] values = PremiumMemberPurchaseType.values();
        PremiumMemberPurchaseType value = values[enumVal];

        switch (value) {
            case SCREENER: {
                return SCREENER;
            }
            case ANALYSIS: {
                return ANALYSIS;
            }
            case STOCK_SIGNAL: {
                return STOCK_SIGNAL;
            }
            case CRYPTO_SIGNAL: {
                return CRYPTO_SIGNAL;
            }
            case OPTION_SIGNAL: {
                return OPTION_SIGNAL;
            }
            default: {
                return UNKNOWN;
            }
        }
    }

    PremiumMemberPurchaseType(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }

    /**
     * Checks the configured id lists in a fixed order (screener, stock signal, crypto signal,
     * analysis, option signal) and returns the first type whose list holds the id, so an id
     * configured under two types resolves to the earlier one. Null, empty or unmatched ids return
     * UNKNOWN.
     */
    public static PremiumMemberPurchaseType getType(String productId) {
        if (TextUtils.isEmpty(productId)) {
            Log.e(TAG, "empty input sku" + productId);
            return UNKNOWN;
        }

        for (String scrProId : PremiumConfig.getInstance().getProductIds(SCREENER)) {
            if (scrProId.equals(productId)) {
                return SCREENER;
            }
        }

        for (String sigProId : PremiumConfig.getInstance().getProductIds(STOCK_SIGNAL)) {
            if (sigProId.equals(productId)) {
                return STOCK_SIGNAL;
            }
        }

        for (String cryptoSigId : PremiumConfig.getInstance().getProductIds(CRYPTO_SIGNAL)) {
            if (cryptoSigId.equals(productId)) {
                return CRYPTO_SIGNAL;
            }
        }

        for (String analysisId : PremiumConfig.getInstance().getProductIds(ANALYSIS)) {
            if (analysisId.equals(productId)) {
                return ANALYSIS;
            }
        }

        for (String ret : PremiumConfig.getInstance().getProductIds(OPTION_SIGNAL)) {
            if (ret.equals(productId)) {
                return OPTION_SIGNAL;
            }
        }

        Log.e(TAG, "unknown input sku" + productId);
        return UNKNOWN;
    }

    /**
     * Key of the boolean flag PremiumMemberClient writes into PremiumMemberStatusStore; changing a
     * key leaves that type's previously stored status behind under the old key.
     */
    public String getPurchaseSPKey() {
        switch (this) {
            case SCREENER:
                return "isScrSuccess";
            case ANALYSIS:
                return "isAnaSuccess";
            case STOCK_SIGNAL:
                return "isSigSuccess";
            case CRYPTO_SIGNAL:
                return "is_crypto_sig_success";
            case OPTION_SIGNAL:
                return "is_option_sig_success";
            default:
                return "is_unknown_success";
        }
    }

    /**
     * The five purchasable types, without UNKNOWN, in a new list per call; PremiumMemberClient
     * writes one flag per entry, so a type missing here is never updated.
     */
    public static ArrayList<PremiumMemberPurchaseType> getAllPurchaseType() {

        ArrayList<PremiumMemberPurchaseType> premiumMemberPurchaseTypes = new ArrayList<>();

        premiumMemberPurchaseTypes.add(PremiumMemberPurchaseType.SCREENER);
        premiumMemberPurchaseTypes.add(PremiumMemberPurchaseType.STOCK_SIGNAL);
        premiumMemberPurchaseTypes.add(PremiumMemberPurchaseType.CRYPTO_SIGNAL);
        premiumMemberPurchaseTypes.add(PremiumMemberPurchaseType.ANALYSIS);
        premiumMemberPurchaseTypes.add(PremiumMemberPurchaseType.OPTION_SIGNAL);

        return premiumMemberPurchaseTypes;
    }

    /**
     * The order is the display priority: the SIGNAL build puts STOCK_SIGNAL first, and every other
     * build starts with OPTION_SIGNAL.
     */
    private static ArrayList<PremiumMemberPurchaseType> getAllLaunchPagePremiumPriorityList() {
        ArrayList<PremiumMemberPurchaseType> launchPageList = new ArrayList<>();
        switch (PackageInfoUtil.getPackage()) {
            case SIGNAL: {
                launchPageList.add(STOCK_SIGNAL);
                launchPageList.add(OPTION_SIGNAL);
                launchPageList.add(CRYPTO_SIGNAL);
                launchPageList.add(ANALYSIS);
                launchPageList.add(SCREENER);
                break;
            }
            default: {
                launchPageList.add(OPTION_SIGNAL);
                launchPageList.add(STOCK_SIGNAL);
                launchPageList.add(CRYPTO_SIGNAL);
                launchPageList.add(ANALYSIS);
                launchPageList.add(SCREENER);
                break;
            }
        }
        return launchPageList;
    }

    public static ArrayList<PremiumMemberPurchaseType> getPackageSupportLaunchPremiumPriorityList() {
        ArrayList<PremiumMemberPurchaseType> launchPremiumPurchaseTypeList = getAllLaunchPagePremiumPriorityList();
        ArrayList<PremiumMemberPurchaseType> resultList = new ArrayList<>();

        // Example: on the SIGNAL build with items configured for all types but STOCK_SIGNAL
        // force-granted, the result is OPTION_SIGNAL, CRYPTO_SIGNAL, ANALYSIS, SCREENER in that
        // order.
        for (PremiumMemberPurchaseType purchaseType : launchPremiumPurchaseTypeList) {

            int size = PremiumConfig.getInstance().getPremiumList(purchaseType).size();
            boolean forceHasPermission = RegisterManager.getRegInstance().getForceHasPermission(purchaseType);

            // Keep types that have premium items configured and are not force-granted
            if (size > 0 && !forceHasPermission) {
                resultList.add(purchaseType);
            }
        }
        return resultList;
    }

    /**
     * Label sent with analytics events for each type; UNKNOWN and any unlisted case give
     * premium_unknown.
     */
    public String getEventValue() {
        switch (this) {
            case SCREENER:
                return "premium_screener";
            case ANALYSIS:
                return "premium_analysis";
            case STOCK_SIGNAL:
                return "premium_signal";
            case CRYPTO_SIGNAL:
                return "premium_crypto_signal";
            case OPTION_SIGNAL:
                return "premium_option_signal";
            default:
                return "premium_unknown";
        }
    }

    /**
     * All three signal types share one pay activity; UNKNOWN returns null, which MemberRouter
     * treats as a call that does nothing.
     */
    public Class getPurchaseActivityClass() {
        switch (this) {
            case ANALYSIS: {
                return PayAnalysisActivity.class;
            }
            case SCREENER: {
                return PayScreenerActivity.class;
            }
            case STOCK_SIGNAL:
            case CRYPTO_SIGNAL:
            case OPTION_SIGNAL:
                return PaySignalActivity.class;
            default:
                return null;
        }
    }
}
