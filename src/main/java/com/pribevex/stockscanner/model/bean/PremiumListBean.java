package com.pribevex.stockscanner.model.bean;

/**
 * Answer of the premium_screener endpoint: one page of premium screener results and the total page
 * count, in the same shape as the filter endpoint's answer.
 */
public class PremiumListBean extends FilterListBean {
}
