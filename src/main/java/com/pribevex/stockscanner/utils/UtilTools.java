/*
 * General view helpers: sizing a ListView to fit all its rows, throttling clicks, colouring a
 * price pair red or green by sign, and the same day check as TimeUtils.
 */
package com.pribevex.stockscanner.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class UtilTools {

    /**
     * Measures each row without constraints and sums the heights plus one divider between each
     * pair, e.g. three 50px rows with a 2px divider give 150 + 4 = 154px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 防止重复点击的工具类
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted clicks; lastClickTime is static, so one
     * gate is shared by every caller.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Returns true when at least 1000 ms have passed since the previous call. The time is recorded
     * on every call, even rejected ones, so a first tap, then taps 600 ms and 1300 ms later give
     * true, false, false, and a steady stream of quick taps stays blocked.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void priceColor(String num, TextView bottom, TextView center) {
        // Any minus sign anywhere in the text counts as negative and paints both views red;
        // everything else, zero included, is green.
        if (num.contains("-")) {
            bottom.setTextColor(Color.rgb(219, 97, 76));
            center.setTextColor(Color.rgb(219, 97, 76));
        } else {
            bottom.setTextColor(Color.rgb(106, 188, 80));
            center.setTextColor(Color.rgb(106, 188, 80));
        }
    }

    /**
     * judge two Dates are the same date
     */
    public static boolean isSameDate(Date date1, Date date2) {
        // Same logic as TimeUtils.isSameDate.
        if (date1 == null || date2 == null) {
            return false;
        }
        if (Math.abs(date1.getTime() - date2.getTime()) > 24 * 60 * 60 * 1000) {
            return false;
        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
    }

}
