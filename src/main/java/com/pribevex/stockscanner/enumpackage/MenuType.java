package com.pribevex.stockscanner.enumpackage;

/**
 * The kinds of entries in the left menu.
 */
public enum MenuType {
    notice,  //公告
    disclaimer, //免责声明


    privacy, //隐私政策
    term,// 条件和接受
    scr, //   Filter Screener

    ana,

    stock, // Stock|ETF Signals
    option, //Option Signals
    crypto, // Crypto Signals


    stock_special, //Stock|ETF Signals
    option_special, //Option Signals
    crypto_special, // Crypto Signals
    feedback,//个人反馈
    app_version
}
