package com.pribevex.stockscanner.utils.member;

import android.content.Context;

import com.pribevex.stockscanner.utils.sp.SPUtils;

/**
 * 会员权限开通状态存储
 */
public class PremiumMemberStatusStore {

    private static final String TAG = "PremiumMemberStatusStore";

    /**
     * 存储会员权限校验状态
     * @param context 上下文对象
     * @param key key
     * @param value value
     */
    public static void put(Context context, String key, Object value) {
        // All purchase flags live in the single "pay_sp" preferences file.
        SPUtils.put(context, "pay_sp", key, value);
    }

    /**
     * 获取会员权限校验状态
     * @param context 上下文对象
     * @param key key
     * @return false表示没有权限，true表示拥有会员权限，默认值为false
     */
    public static boolean get(Context context, String key) {
        // Missing keys read as false, so an unset purchase means no permission; the cast fails if
        // a non-boolean was stored under the key.
        return (boolean) SPUtils.get(context, "pay_sp" , key, false);
    }

    private static boolean get(Context context, String spName, String key, Object defaultValue) {
        return (boolean) SPUtils.get(context, spName, key, defaultValue);
    }
}
