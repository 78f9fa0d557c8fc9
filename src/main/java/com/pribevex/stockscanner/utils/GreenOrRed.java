/*
 * Colors two text views by the sign of a value's text: a string containing a minus sign anywhere
 * gets one color on both views, and any other string gets the other color.
 */
package com.pribevex.stockscanner.utils;

import android.graphics.Color;
import android.widget.TextView;

/*
        写的一些涨跌颜色判断工具类
         */
public class GreenOrRed {
    // 价格颜色
    public static void priceColor(String s, TextView earning, TextView earning1) {
        if (s.contains("-")) {
            earning.setTextColor(Color.rgb(219, 97, 76));
            earning1.setTextColor(Color.rgb(219, 97, 76));
        } else {
            earning.setTextColor(Color.rgb(106, 188, 80));
            earning1.setTextColor(Color.rgb(106, 188, 80));
        }
    }

}
