/*
 * Three display styles for instrument categories: stock/crypto, option and signal2.
 */
package com.pribevex.stockscanner.enumpackage;

/**
 * 标的类别展示的样式
 */
public enum  SigUIType {
    STOCK_CRYPTO_UI, OPTION_UI, SIGNAL2_UI;
}
