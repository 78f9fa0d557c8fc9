/*
 * Wraps one Play Billing client, shared through a lazily created singleton, and turns subscription
 * purchases into boolean flags in PremiumMemberStatusStore. Every public entry goes through
 * checkStartBillingClient, which runs its callback at once when the client is connected or queues
 * it behind a single connection attempt. purchase resyncs owned subscriptions, queries the SKU
 * details and launches the billing flow; the result arrives through onPurchasesUpdated, which
 * stores and acknowledges purchased items. A full sync rewrites every type's flag from what the
 * store reports, while the purchase path only ever sets flags to true. The traceContext field is
 * shared by the logger calls and replaced on each purchase call.
 */
package com.pribevex.stockscanner.utils.member;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.dialog.LoadingDialogUtils;
import com.pribevex.stockscanner.utils.member.log.PremiumMemberLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PremiumMemberClient implements PurchasesUpdatedListener {
    /**
     * Created lazily by getInstance with the application context and reused for every later call.
     */
    private static PremiumMemberClient instance;
    private static final String TAG = "PremiumMemberClient";
    private final BillingClient billingClient;
    /**
     * True while a startConnection call is in flight, so later callers queue instead of starting a
     * second connection.
     */
    private final AtomicBoolean isSetting = new AtomicBoolean(false);
    /**
     * Callbacks waiting on the in-flight connection; on success the list is swapped for a new one
     * and drained, on failure it is kept, so its callbacks run after a later successful setup.
     */
    private ArrayList<BillingClientSetupCallback> callbacks = new ArrayList<>();

    private final Context context;
    private final PremiumMemberLogger logger;
    /**
     * Read by logFailEvent and logSubscribeEvent, which fire asynchronously, so they report the
     * trace of the most recent purchase call.
     */
    private TraceContext traceContext = new TraceContext(); // 每次copy覆盖

    private PremiumMemberClient(Context context) {
        this.context = context;
        this.logger = new PremiumMemberLogger(context);

        // Purchase results are delivered to this object's onPurchasesUpdated; with pending
        // purchases enabled, unpaid purchases can arrive, and handlePurchase skips them until
        // their state is PURCHASED.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        Logger.t(TAG).i("billingClient status isReady: %s", billingClient.isReady());
    }

    public static PremiumMemberClient getInstance() {
        if (instance == null) {
            Context appContext = App.getAppContext();
            instance = new PremiumMemberClient(appContext);
        }
        return instance;
    }

    /**
     * Starts a subscription purchase for one product id and closes App.loadingDialog once SKU
     * details return, on success or failure; the purchase outcome arrives later through
     * onPurchasesUpdated, not from this method.
     */
    public void purchase(
            Activity activity,
            String productId,
            TraceContext traceContext
    ) {
        // Stored before any asynchronous step so that the failure and subscribe logs fired from
        // onPurchasesUpdated carry this call's trace.
        this.traceContext = traceContext;
        logger.logStartEvent(productId, traceContext);

        final List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        checkStartBillingClient(
                new BillingClientSetupCallback() {
                    @Override
                    public void finish() {

                        // 再次同步一下订阅状态
                        syncPurchaseStatus();

                        SkuDetailsParams.Builder params =
                                SkuDetailsParams.newBuilder();
                        // Only subscription products are queried, so the id must be a subscription
                        // SKU to reach the billing flow.
                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                        billingClient.querySkuDetailsAsync(
                                params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        LoadingDialogUtils.closeDialog(App.loadingDialog);

                                        int responseCode = billingResult.getResponseCode();
                                        // Details are used only when the code is OK and the list
                                        // is non-empty; since a single id was requested, only the
                                        // first entry is launched.
                                        if (responseCode == BillingClient.BillingResponseCode.OK
                                                && skuDetailsList != null && skuDetailsList.size() != 0) {
                                            Log.i(TAG, "Query Sku Detail Success skuDetailList: " + skuDetailsList);
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            // The returned code only says whether the billing UI
                                            // opened; whether the user paid comes through
                                            // onPurchasesUpdated.
                                            BillingResult res = billingClient.launchBillingFlow(activity, billingFlowParams);

                                            int lfResCode = res.getResponseCode();
                                            Log.i(TAG, "Launch Billing Flow Response Code: " + lfResCode);
                                            if (lfResCode != BillingClient.BillingResponseCode.OK) {
                                                Log.e(TAG, "Launch Billing Flow Response Error Code: " + lfResCode);

                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("cp_error_code", String.valueOf(lfResCode));
                                                Analytic.onEvent("cp_metric_launch_flow_fail", map);
                                            }
                                        } else {
                                            // Covers a non-OK code and also OK with an empty list,
                                            // for example an id unknown to the store, which
                                            // reports error code 0 under the sku-detail failure
                                            // event.
                                            Log.i(TAG, "Query Sku Detail Fail Error Code: " + responseCode);
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("cp_error_code", String.valueOf(responseCode));
                                            Analytic.onEvent("cp_metric_sku_detail_fail", map);
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * Behaves like launchCheckPurchaseStatus; pageType is only logged.
     */
    public void premiumPurchasePageCheckPurchaseStatus(PremiumMemberPurchaseType pageType) {
        Log.i(TAG, "Premium Purchase Page Check purchase status Prepare pageType: " + pageType);
        checkStartBillingClient(() -> {
            Log.i(TAG, "Launch check purchase status Ready");
            syncPurchaseStatus();
        });
    }

    /**
     * Refreshes every premium flag from the store's current subscriptions once the client is
     * connected.
     */
    public void launchCheckPurchaseStatus() {
        Log.i(TAG, "Launch check purchase status Prepare");
        checkStartBillingClient(() -> {
            Log.i(TAG, "Launch check purchase status Ready");
            syncPurchaseStatus();
        });
    }

    /**
     * Runs the callback synchronously when connected; otherwise it queues the callback and starts
     * at most one connection, whose success drains the queue in arrival order.
     */
    private void checkStartBillingClient(BillingClientSetupCallback bcSetupCallback) {
        if (billingClient.isReady()) {
            Log.i(TAG, "BillingClient Ready Callback Finish");
            bcSetupCallback.finish();
        } else {
            // A caller arriving during setup only queues, so its callback runs on the first
            // caller's connection result.
            if (isSetting.get()) {
                Log.i(TAG, "BillingClient is Setuping cache callback");
                callbacks.add(bcSetupCallback);
            } else {
                Log.i(TAG, "BillingClient not is Setuping, start setup");
                // Set before startConnection so that callers arriving before the result are queued
                // rather than starting another connection.
                isSetting.set(true);
                callbacks.add(bcSetupCallback);
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "Billing Setup Success");
                            if (!billingClient.isReady()) {
                                Log.e(TAG, "not right billing client status");
                            }
                            // The flag is cleared and the list swapped before the callbacks run,
                            // so a callback that calls back into this method neither loops over
                            // the list being modified nor gets stuck behind a stale flag.
                            isSetting.set(false);

                            ArrayList<BillingClientSetupCallback> cachingCallbacks = callbacks;
                            callbacks = new ArrayList<>();

                            Log.i(TAG, "Consume Callback size: " + cachingCallbacks.size());
                            for (BillingClientSetupCallback callback : cachingCallbacks) {
                                callback.finish();
                            }
                        } else {
                            // On failure no queued callback runs and all stay queued; they execute
                            // only after a later call triggers a successful setup.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cp_error_code", String.valueOf(responseCode));
                            Analytic.onEvent("cp_metric_setup_connect_fail", map);

                            isSetting.set(false);
                            Log.e(TAG, "Billing Setup Failed Next Time Retry Setup" +
                                    billingResult.getDebugMessage() + responseCode);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.w(TAG, "Disconnected retry start connect");
                        // Reconnects with this same listener, so a later successful setup drains
                        // whatever callbacks are queued at that time.
                        billingClient.startConnection(this);
                    }
                });
            }
        }
    }

    /**
     * Implement {@link PurchasesUpdatedListener}.
     * This listener reports updates to the purchases state. In this case, we use it to listen for
     * successful purchases (or cancellations). It is the primary channel for communicating the
     * result of the purchase flow to the application.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final int responseCode = billingResult.getResponseCode();

        // Every non-OK result, user cancellation included, is logged as a failure with the trace
        // of the last purchase call before it is dispatched.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            logger.logFailEvent(responseCode, traceContext);
        }
        handlePurchaseResponse(purchases, responseCode);
    }

    /**
     * Only OK with a non-null list changes stored state; the other codes only log or send an
     * analytics event.
     */
    private void handlePurchaseResponse(
            List<Purchase> purchases,
            int responseCode
    ) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK: {
                // OK can arrive with a null list, in which case nothing is stored.
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    return;
                } else {
                    Log.e(TAG, "Purchase Response Success");
                }
                for (Purchase purchase : purchases) {
                    Log.e(TAG, "handle Purchase:" + purchase);
                    handlePurchase(purchase);
                }
                break;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                Log.i(TAG, " onPurchasesUpdated: User canceled the purchase");
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                Log.i(TAG, "OnPurchasesUpdated: The user already owns this item");
                break;
            }
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                Log.e(TAG,
                        "onPurchasesUpdated: Developer error means that Google Play does not recognize the " +
                                "configuration. If you are just getting started, make sure you have configured the " +
                                "application correctly in the Google Play Console. The SKU product ID must match and the " +
                                "APK you are using must be signed with release keys."
                );
                break;
            }
            // Codes not listed above, such as service or network errors, are sent as an
            // unspecific-error analytics event with the numeric code.
            default: {
                Log.i(TAG, "Unspecific Error Code: " + responseCode);
                HashMap<String, String> map = new HashMap<>();
                map.put("cp_error_code", String.valueOf(responseCode));
                Analytic.onEvent("cp_metric_purchase_unspecific_error", map);
            }
        }
    }

    /**
     * Stores a completed purchase locally and acknowledges it if that has not happened yet
     */
    private void handlePurchase(final Purchase purchase) {
        // Each SKU in the purchase maps to a premium type; unmatched SKUs become UNKNOWN, whose
        // flag is never written because getAllPurchaseType leaves it out.
        final ArrayList<PremiumMemberPurchaseType> purchaseTypes = new ArrayList<>();

        for (String sku : purchase.getSkus()) {
            purchaseTypes.add(PremiumMemberPurchaseType.getType(sku));
        }
        logger.logSubscribeEvent(purchase, traceContext);

        // A pending purchase is logged but neither stored nor acknowledged here; that happens when
        // a later update reports it as PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.i(TAG, " google record the purchase 1");
            updateSuccessPurchaseStatusToLocal(purchaseTypes);
        } else {
            return;
        }

        // Unacknowledged purchases are acknowledged here; on success the same types are written
        // true again, repeating the values already stored above.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "google record the purchase 2");
                        updateSuccessPurchaseStatusToLocal(purchaseTypes);
                        Log.e(TAG, "google124 onAcknowledgePurchaseResponse: Purchase acknowledged");
                    }
                }
            });
        }
    }

    // Start Check Purchase status
    private void syncPurchaseStatus() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }

        // Queries subscriptions only; the callback rewrites the flags from the returned list and
        // then records that a sync completed, whatever the result code, even when the list is
        // null.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,
                                                 List<Purchase> purchaseList) {
                Log.i(TAG, "async queryPurchases");
                syncPurchaseStatus(purchaseList);
                PremiumMemberStatusStore.put(context, "sync_purchase_status_success", true);
            }
        });
    }

    /**
     * A null list leaves every flag unchanged, while an empty list sets every flag to false.
     */
    private void syncPurchaseStatus(List<Purchase> purchaseList) {
        if (purchaseList == null) {
            Log.e(TAG, "purchaseList is null");
            return;
        }

        Log.i(TAG, "queryPurchases count: " + purchaseList.size() + " detail: " + purchaseList.toString());
        ArrayList<PremiumMemberPurchaseType> purchaseTypes = new ArrayList<>();
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                for (String sku : purchase.getSkus()) {
                    purchaseTypes.add(PremiumMemberPurchaseType.getType(sku));
                }
            }
        }
        // Example: one purchase with a screener SKU yields [SCREENER], so SCREENER's flag becomes
        // true and the other four become false.
        updatePurchaseStatusToLocal(purchaseTypes);

    }

    /**
     * Writes a flag for each of the five types, true exactly when the type is in the list, so a
     * subscription the store no longer reports is turned off locally.
     */
    private void updatePurchaseStatusToLocal(ArrayList<PremiumMemberPurchaseType> purchaseTypes) {
        for (PremiumMemberPurchaseType type : PremiumMemberPurchaseType.getAllPurchaseType()) {
            boolean targetBool = purchaseTypes.contains(type);
            Logger.t(TAG).i("update user purchase status type: " + type + " status: " + targetBool);
            PremiumMemberStatusStore.put(context, type.getPurchaseSPKey(), targetBool);
        }
    }

    /**
     * Only raises flags: listed types are set true and unlisted ones keep their stored value, so a
     * new purchase never clears another subscription's flag.
     */
    private void updateSuccessPurchaseStatusToLocal(ArrayList<PremiumMemberPurchaseType> purchaseTypes) {
        for (PremiumMemberPurchaseType type : PremiumMemberPurchaseType.getAllPurchaseType()) {
            boolean targetBool = purchaseTypes.contains(type);
            if (targetBool) {
                Logger.t(TAG).i("update user purchase success status type: " + type + "" +
                        " status: " + targetBool);
                PremiumMemberStatusStore.put(context, type.getPurchaseSPKey(), targetBool);
            } else {
                Logger.t(TAG).i("not update user purchase success status type: " + type +
                        " status: " + targetBool);
            }
        }
    }

    /**
     * Runs once the client is connected, either synchronously inside checkStartBillingClient or
     * later from the setup listener.
     */
    interface BillingClientSetupCallback {
        void finish();
    }
}
