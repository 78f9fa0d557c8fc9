/*
 * Billing periods an offer can be sold for: month, quarter or year.
 */
package com.pribevex.stockscanner.utils.member.bean;

public enum PremiumPeriod {
    MONTH,
    QUARTER,
    YEAR
}
