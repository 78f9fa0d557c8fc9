package com.pribevex.stockscanner.utils.member.bean;

/**
 * 会员权限的标签类型
 */
public enum PremiumFeatureTag {
    /**
     * 普通
     */
    NORMAL,
    /**
     * 特殊
     */
    SPECIAL,
    /**
     * 试用
     */
    TRIAL,
    /**
     * 折扣
     */
    DISCOUNT,
}
