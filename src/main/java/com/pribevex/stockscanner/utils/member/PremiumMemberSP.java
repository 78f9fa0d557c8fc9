/*
 * Decides whether the user holds premium access for a purchase type, and maps special-offer types
 * to and from their server string values. isHasPermission checks three sources in order: a type
 * with no locally configured plans is open to everyone, a permission forced by the register data
 * opens it next, and otherwise the stored purchase flag read through PremiumMemberStatusStore
 * decides. isSignalShow builds on that check for list items, and the single shared instance also
 * carries a subject for purchase events.
 */
package com.pribevex.stockscanner.utils.member;

import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

import io.reactivex.subjects.PublishSubject;

import javax.annotation.Nullable;

/**
 * 会员权限开通状态存储
 */
public class PremiumMemberSP {

    private static final PremiumMemberSP payInstance = new PremiumMemberSP();
    /**
     * A PublishSubject delivers only items emitted after a subscriber attaches, so purchase events
     * sent earlier are not replayed to new subscribers.
     */
    private final PublishSubject<Object> purchaseSubject = PublishSubject.create();

    public PublishSubject<Object> getPurchaseSubject() {
        return purchaseSubject;
    }

    public static PremiumMemberSP getPayInstance() {
        return payInstance;
    }

    /**
     *
     * @param type 会员权限类型
     * @return true:表示有会员权限
     *         false:表示无会员权限
     */
    private boolean isPay(PremiumMemberPurchaseType type) {

        //crypto app has sig's old char value:isSigSuccess ,so ues it if has status in cache
        if (PackageInfoUtil.getPackage() == PackageInfoUtil.Package.CRYPTO
                &&  PremiumMemberPurchaseType.CRYPTO_SIGNAL == type
                && !PremiumMemberStatusStore.get(App.getAppContext(),"sync_purchase_status_success")
                && PremiumMemberStatusStore.get(App.getAppContext(),"isSigSuccess")){
            // On the crypto package the older isSigSuccess flag counts only while
            // sync_purchase_status_success is still false; e.g. sync false and isSigSuccess true
            // gives true even if the crypto signal key itself was never set.
            return true;
        } else {
            // Every flag read from the store defaults to false when its key was never written.
            return PremiumMemberStatusStore.get(App.getAppContext(),type.getPurchaseSPKey());
        }
    }

    /**
     * 判断该类型在本地配置中是否有会员计划
     * @param type 会员权限类型
     * @return true: 说明有会员计划,本地配置的会员商品列表不为空
     *         false:说明没有会员计划,本地配置的会员商品列表为空
     */
    public boolean hasPremium(PremiumMemberPurchaseType type){
        return PremiumConfig.getInstance().getPremiumList(type).size() != 0;
    }

    /**
     * @param type 会员权限类型
     */
    public boolean isHasPermission(PremiumMemberPurchaseType type) {
        //如果该类型没有会员计划,那么直接拥有权限
        if (!hasPremium(type)){
            return true;
        }
        //如果注册接口强制打开了该类型的权限,那么拥有权限
        if (RegisterManager.getRegInstance().getForceHasPermission(type)) {
            return true;
        }
        return isPay(type);
    }

    /**
     * @param type 是那种auth权限
     * @param workingBean 列表项数据,可以为null
     */
    public boolean isSignalShow(PremiumMemberPurchaseType type,WorkingBean workingBean){
        if (workingBean == null) {
            return isHasPermission(type);
        } else {
            // free is a boxed Boolean, so null takes the permission-only path; e.g. no permission
            // with free true shows the item, while no permission with free false hides it.
            Boolean free = workingBean.getFree();
            if (free == null){
                return isHasPermission(type);
            } else {
                //如果有权限或者free为true的话,那么在列表中显示free是合理的
                return isHasPermission(type) || free;
            }
        }
    }

    /**
     * 返回特价商品的JSON_Value值
     */
    @Nullable
    public String getSpecialOfferValue(PremiumMemberPurchaseType type){
        switch (type){
            case STOCK_SIGNAL:
                return "signal";
            case CRYPTO_SIGNAL:
                return "crypto_signal";
            case OPTION_SIGNAL:
                return "option_signal";
            default:return null;
        }
    }

    /**
     * An unmatched string yields UNKNOWN; a null value throws NullPointerException from the string
     * switch.
     */
    public PremiumMemberPurchaseType getSpecialOfferType(String value){
        switch (value){
            case "signal":
                return PremiumMemberPurchaseType.STOCK_SIGNAL;
            case "crypto_signal":
                return PremiumMemberPurchaseType.CRYPTO_SIGNAL;
            case "option_signal":
                return PremiumMemberPurchaseType.OPTION_SIGNAL;
            default:return PremiumMemberPurchaseType.UNKNOWN;
        }
    }
}
