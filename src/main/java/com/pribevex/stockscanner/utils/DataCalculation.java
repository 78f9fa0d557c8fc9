/*
 * Computes the gain from an entry price to a later price as a fraction, where 0.2 means a 20
 * percent rise; which later price is used depends on the type code.
 */
package com.pribevex.stockscanner.utils;

import android.util.Log;

import java.util.List;

public class DataCalculation {
    /**
     * 计算最大涨幅
     */
    public static Double maxGain(int type, //类型
                                 List<Object> closeList, //当前所有添加股票的收盘价集合
                                 List<Object> historicalDataList, //历史收盘价集合
                                 Double currentPrice, //当前价格
                                 Double firstPrice, //录入价格
                                 Double closePrice     //实时收盘价
    ) {
        // 类型1和2优先用收盘价集合中最后一个收盘价计算
        // 其他类型优先用实时收盘价，没有时用当前价格
        double gain;
        if (type != 1 && type != 2) {
            if (closePrice != null) {
                gain = (closePrice - firstPrice) / firstPrice;//实时收盘价减录入价格然后/录入价格
            } else {
                gain = (currentPrice - firstPrice) / firstPrice;//当前价格减录入价格然后/录入价格
            }
        } else if (closeList != null && closeList.size() != 0) {
            Log.e("TAG", "maxGain: " + closeList);
            // Types 1 and 2 take the last element of closeList, read through toString and parsed;
            // an entry price of 10 and a last close of 12 give (12 - 10) / 10 = 0.2.
            gain = (Double.parseDouble(closeList.get(closeList.size() - 1).toString()) - firstPrice) / firstPrice;
        } else if (currentPrice == null || firstPrice == null) {
            gain = 0;
        } else {
            gain = (currentPrice - firstPrice) / firstPrice;
        }
        return gain;
    }
}
