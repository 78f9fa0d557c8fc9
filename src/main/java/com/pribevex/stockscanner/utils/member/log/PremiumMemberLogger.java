/*
 * Reports the purchase funnel (start, failure, success) to the Facebook app-events logger, to the
 * app's Analytic wrapper and to AppsFlyer, with one parameter set per event. Product price and
 * type come from PremiumConfig and PremiumMemberPurchaseType, looked up by product id, and the
 * source and trace id come from the TraceContext passed in. A success is deduplicated by purchase
 * token through PremiumMemberHistoryStore: a "duplicate" event fires on every call, while the
 * revenue events fire only for a token not seen before.
 */
package com.pribevex.stockscanner.utils.member.log;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.analytics.AnalyticsUtil;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PremiumMemberLogger {
    private static final String TAG = PremiumMemberLogger.class.getSimpleName();
    private final Context context;
    /**
     * Null when Facebook logging is disabled at construction; every use below is guarded by
     * PackageInfoUtil.getEnableFB(), so that flag must not go from false to true after
     * construction.
     */
    private final AppEventsLogger logger;

    public PremiumMemberLogger(Context mContext) {
        this.context = mContext;
        if (PackageInfoUtil.getEnableFB()) {
            this.logger = AppEventsLogger.newLogger(context);
        } else {
            Logger.t(TAG).w("disable fb logger");
            this.logger = null;
        }
    }

    /**
     * Exits early, sending only a metric event, when the product id has no configured bean, so
     * unknown ids never reach the start event.
     */
    public void logStartEvent(String productId, TraceContext context) {
        //1、获取用户购买类型
        PremiumMemberPurchaseType purchaseType = PremiumMemberPurchaseType.getType(productId);
        //2、通过productId获取premiumBean
        PremiumBean premiumBean = PremiumConfig.getInstance().getPremiumBean(productId);
        //2.1、如果获取的premiumBean为空，记录错误日志并返回
        if (premiumBean == null) {
            Log.e(TAG, "log start not found premium bean");
            Analytic.onEvent("cp_metric_empty_premium_bean", new HashMap<>());

            return;
        }
        //3.1、获取产品价格
        Double productPrice = premiumBean.getPrice();
        //3.2、创建事件参数bundle
        Bundle bundle = new Bundle();
        // The currency is always sent as "USD", whatever currency the store actually charged; the
        // price is sent both as a number and as its String.valueOf text, for example 9.99 and
        // "9.99".
        bundle.putString("cp_product_id", productId);
        bundle.putDouble("cp_price_scale", productPrice);
        bundle.putString("cp_price_text", String.valueOf(productPrice));
        bundle.putString("cp_currency", "USD");
        bundle.putString("cp_premium_type", purchaseType.getEventValue());
        bundle.putString("cp_source", context.getSource());
        bundle.putString("cp_trace_id", context.getTraceId());
        //3.3、添加公共参数
        AnalyticsUtil.setupCommonParameters(bundle);
        //3.4、上报事件到fb及统计平台
        if (PackageInfoUtil.getEnableFB()) {
            this.logger.logEvent("cp_subscribe_start", bundle);
        } else {
            Logger.t(TAG).w("disable fb logger");
        }
        Analytic.onEvent(this.context, "cp_subscribe_start", bundle);
        //3.5、为appsflyer创建一份事件参数map
        Map<String, Object> eventValue = new HashMap<>();
        // AppsFlyer takes a Map, not a Bundle, so the same keys are copied over; a key added to
        // the Bundle must be added here too.
        eventValue.put("cp_product_id", productId);
        eventValue.put("cp_price_scale", productPrice);
        eventValue.put("cp_price_text", String.valueOf(productPrice));
        eventValue.put("cp_currency", "USD");
        eventValue.put("cp_premium_type", purchaseType.getEventValue());
        eventValue.put("cp_source", context.getSource());
        eventValue.put("cp_trace_id", context.getTraceId());
        AnalyticsUtil.setupCommonParametersObject(eventValue);
        Logger.t(TAG).i("log start purchase %s", premiumBean.getProductId());
        AppsFlyerLib.getInstance().logEvent(App.getAppContext(),"cp_subscribe_start", eventValue);
    }

    /**
     * Sends no product or price data, only the billing response code, a wall-clock timestamp in
     * milliseconds, and the trace fields.
     */
    public void logFailEvent(int responseCode, TraceContext context) {
        Bundle bundle = new Bundle();
        long timestamp = (new Date()).getTime();
        bundle.putLong("cp_event_timestamp", timestamp);
        // The int response code is widened to long here, and the map below stores it as an
        // Integer.
        bundle.putLong("cp_error_code", responseCode);
        bundle.putString("cp_source", context.getSource());
        bundle.putString("cp_trace_id", context.getTraceId());
        AnalyticsUtil.setupCommonParameters(bundle);
        if (PackageInfoUtil.getEnableFB()) {
            this.logger.logEvent("cp_subscribe_fail", bundle);
        } else {
            Logger.t(TAG).w("disable fb logger");
        }

        Analytic.onEvent(this.context, "cp_subscribe_fail", bundle);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("cp_event_timestamp", timestamp);
        eventValue.put("cp_error_code", responseCode);
        eventValue.put("cp_source", context.getSource());
        eventValue.put("cp_trace_id", context.getTraceId());
        AnalyticsUtil.setupCommonParametersObject(eventValue);
        Logger.t(TAG).w("log fail purchase %s", context.getTraceId());
        AppsFlyerLib.getInstance().logEvent(App.getAppContext(), "cp_subscribe_fail", eventValue);
    }

    //支付成功时上报事件
    public void logSubscribeEvent(Purchase purchase, TraceContext context) {
        //1、拿到用户的skus列表，如果为空记录错误日志并返回
        ArrayList<String> skus = purchase.getSkus();

        // A purchase with no product ids is reported only as a metric, and no history entry is
        // saved for it.
        if (skus.size() == 0) {
            Log.e(TAG, "sdks is zero");
            Analytic.onEvent("cp_metric_empty_skus", new HashMap<String, String>());

            return;
        }

        //2、拿到用户skus的第一个值
        String productId = skus.get(0);
        //3、获取支付用户支付类型
        PremiumMemberPurchaseType purchaseType = PremiumMemberPurchaseType.getType(productId);
        //3、当skus不为空的时候通过id获得用户购买的商品
        PremiumBean premiumBean = PremiumConfig.getInstance().getPremiumBean(productId);
        //3.1、如果未找到商品记录错误日志并返回
        if (premiumBean == null) {
            // Only the first sku is looked up, so the price and type in every success event come
            // from that one product, even though the history stores the full list.
            Log.e(TAG, "not found premium bean");
            Analytic.onEvent("cp_metric_empty_premium_bean", new HashMap<>());
            return;
        }
        //5、获取订单号
        String orderId = purchase.getOrderId();
        //6、获取支付token
        String token = purchase.getPurchaseToken();
        //7、用token、产品价格、时间戳创建历史订单
        Double price = premiumBean.getPrice();
        long timestamp = (new Date()).getTime();

        // Built before the dedupe check, because contains needs its purchase token.
        PremiumMemberPurchaseHistory history = new PremiumMemberPurchaseHistory(orderId, skus, token, price, "USD", timestamp);
        //8、用订单数据生成事件参数bundle
        Bundle bundle = this.getParams(orderId, "USD", price, productId, purchaseType, context);

        // Sent on every call, before the dedupe, so it counts repeated callbacks for the same
        // purchase as well as first ones.
        Analytic.onEvent(this.context, "cp_subscribe_success_duplicate", bundle);
        //按purchaseToken去重，保证同一订单只上报一次
        if (PremiumMemberHistoryStore.getInstance().contains(history)) {
            //已上报过则记录警告并返回
            Log.w(TAG, "filtered contains history: " + history.toString());
            // For a token already reported, nothing below runs: no history update, no AppsFlyer
            // event and no Facebook revenue event.
            Analytic.onEvent("cp_metric_subscribe_success_filter", new HashMap<>());

            return;
        }
        //保存新的历史订单
        PremiumMemberHistoryStore.getInstance().updateHistory(history);
        //记录历史订单日志
        Log.i(TAG, "log history: " + history.toString());
        // The history is saved before reporting, so a failure in the reporting calls still leaves
        // the token marked and it will not be retried.
        Logger.t(TAG).w("log subscribe purchase success %s", premiumBean.getProductId());

        // The AppsFlyer subscribe event is sent even in debug builds; only the overload below
        // skips debug builds.
        this.logAFSubscribeEvent(productId, "USD", price, orderId);
        //上报至fb及统计平台
        this.logSubscribeEvent(price.doubleValue(), bundle);
    }

    private void logAFSubscribeEvent(String productId, String currency, Double price, String orderId) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        values.put("af_content_id", productId);
        values.put("cp_order_id", orderId);
        // Always flagged as not a renewal, since every purchase token is reported at most once.
        values.put("renewal", false);
        AppsFlyerLib.getInstance().logEvent(App.getAppContext(), "af_subscribe", values);
    }

    //将订阅事件及参数上报至fb及统计平台
    public void logSubscribeEvent(double price, Bundle parms) {
        // Debug builds return before any Facebook or Analytic success event, although the history
        // entry was already saved by the caller.
        if (PackageInfoUtil.isDebug()) {
            Logger.t(TAG).d("is debug not log purchase");
            return;
        }
        if (PackageInfoUtil.getEnableFB()) {
            // The same price is passed as the value to sum for three event names, so each of them
            // carries the revenue.
            this.logger.logEvent("Subscribe", price, parms);
            this.logger.logEvent("fb_mobile_purchase", price, parms);
            this.logger.logEvent("cp_subscribe_success_no_duplicate", price, parms);
        } else {
            Logger.t(TAG).w("disable fb logger");
        }

        // Only the no_duplicate name goes to Analytic here; its duplicate counterpart was sent
        // earlier by the caller.
        Analytic.onEvent(this.context, "cp_subscribe_success_no_duplicate", parms);
    }

    /**
     * Builds the shared success parameters, with the currency under both the cp_ and fb_ keys, and
     * then adds the common parameters from AnalyticsUtil.
     */
    private Bundle getParams(String orderId, String currency, double price, String productId, PremiumMemberPurchaseType purchaseType, TraceContext context) {
        Bundle parms = new Bundle();
        parms.putString("cp_product_id", productId);
        parms.putDouble("cp_price_scale", price);
        parms.putString("cp_price_text", String.valueOf(price));
        parms.putString("cp_currency", currency);
        parms.putString("fb_currency", currency);
        parms.putString("cp_order_id", orderId);
        parms.putString("cp_premium_type", purchaseType.getEventValue());
        parms.putString("cp_source", context.getSource());
        parms.putString("cp_trace_id", context.getTraceId());
        AnalyticsUtil.setupCommonParameters(parms);
        return parms;
    }
}
