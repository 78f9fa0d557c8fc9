/* Stand-in for Google Play Billing: a local client that answers unpaid. startConnection answers
 * OK; querySkuDetailsAsync answers SkuDetails with made-up USD prices for the asked SKUs;
 * queryPurchasesAsync lists no purchases; launchBillingFlow answers OK (the flow started) and
 * then tells the PurchasesUpdatedListener USER_CANCELED. All answers arrive on the main looper.
 *
 * Test hook: BillingClient.setTestPurchase(String sku) makes a subscription purchase of sku
 * exist (not yet acknowledged): from then on queryPurchasesAsync(SUBS) lists it,
 * launchBillingFlow for that SKU ends with OK and that Purchase, and acknowledgePurchase with its
 * token marks it acknowledged. setTestPurchase(null) removes it again (static state: clear it
 * after a test). Nothing in the app or in this stand-in calls it. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static volatile Purchase testPurchase;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Test hook (see the top of this file): sku's subscription is purchased; null removes it. */
    public static void setTestPurchase(String sku) {
        testPurchase = sku == null ? null : new Purchase(sku);
    }

    /**
     * The context is ignored here; the real client needs it to bind to the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // This always answers OK, where the real client can report that billing is
                // unavailable.
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(disconnected(), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                // This makes one SkuDetails for every SKU asked, known or not; the real client
                // leaves out unknown ones.
                for (String sku : params.getSkusList()) {
                    details.add(new SkuDetails(sku, params.getSkuType()));
                }
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final String sku = params.getSkuDetails().getSku();
        // No purchase screen is shown here; the answer depends only on the test purchase.
        post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = testPurchase;
                if (purchase != null && purchase.getSkus().contains(sku)) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                if (!ready) {
                    listener.onQueryPurchasesResponse(disconnected(), purchases);
                    return;
                }
                Purchase purchase = testPurchase;
                if (purchase != null && SkuType.SUBS.equals(skuType)) {
                    purchases.add(purchase);
                }
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAcknowledgePurchaseResponse(disconnected());
                    return;
                }
                Purchase purchase = testPurchase;
                if (purchase == null || !purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    listener.onAcknowledgePurchaseResponse(
                            new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token"));
                    return;
                }
                purchase.setAcknowledged();
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected; call startConnection");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
