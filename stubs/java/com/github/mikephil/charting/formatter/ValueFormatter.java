/* Stand-in for MPAndroidChart's ValueFormatter: turns an axis or entry value into label text. */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    /** Whole numbers without decimals, others with two. */
    public String getFormattedValue(float value) {
        // The library's base class returns String.valueOf(value) instead.
        if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.2f", value);
    }
}
