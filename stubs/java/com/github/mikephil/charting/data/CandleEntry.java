/*
 * Stand-in for MPAndroidChart's CandleEntry: one candle at x. The argument order is the one the
 * app's caller uses (StatActivity: x, close, high, low, open); the shadow always spans the lowest
 * to the highest of the four values.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float close;
    private final float high;
    private final float low;
    private final float open;

    /**
     * Argument order differs from the library's (x, shadowH, shadowL, open, close).
     */
    public CandleEntry(float x, float close, float high, float low, float open) {
        super(x, (Math.max(Math.max(high, low), Math.max(open, close))
                + Math.min(Math.min(high, low), Math.min(open, close))) / 2f);
        this.close = close;
        this.high = high;
        this.low = low;
        this.open = open;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public float getHigh() {
        return Math.max(Math.max(high, low), Math.max(open, close));
    }

    public float getLow() {
        return Math.min(Math.min(high, low), Math.min(open, close));
    }
}
