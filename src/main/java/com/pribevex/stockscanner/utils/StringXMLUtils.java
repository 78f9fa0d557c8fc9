/*
 * Small helpers that read string resources, format a number into a format string and build an icon
 * URL from a ticker symbol.
 */
package com.pribevex.stockscanner.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StringXMLUtils {

    /**
     * get the skuList of xml value
     */
    public static List<String> skuList(Context context, int id) {
        // Copies the resource array into a new ArrayList, so callers get a list they can change
        // without touching the resources.
        String[] items = context.getResources().getStringArray(id);
        List<String> result = new ArrayList<String>();
        for (String s : items) {
            result.add(s);
        }
        return result;
    }

    public static String getStrDouble(String value, double current) {
        // Formats with the default locale, so the decimal separator follows the device settings.
        return String.format(value, current);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getPngURL(String symbol) {

        return "https://assets.example/icons/" + symbol.toLowerCase() + ".png";
    }

}
