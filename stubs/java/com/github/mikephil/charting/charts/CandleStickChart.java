/* Stand-in for MPAndroidChart's CandleStickChart: draws each CandleEntry as a shadow (low..high) and an open/close body. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/**
 * Each visible candle takes its set's increasing, decreasing or neutral colour, with a body one x
 * step wide less the set's bar space on each side. Unlike MPAndroidChart's renderer, nothing is
 * drawn for a highlighted candle.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Half a step on each side so the first and last bodies are whole. */
    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float step = content.width() / (visibleXMax() - visibleXMin());
        for (CandleDataSet set : data.getDataSets()) {
            YAxis.AxisDependency dep = set.getAxisDependency();
            float half = step * (0.5f - set.getBarSpace());
            boolean values = valuesFit(set);
            paint.setPathEffect(null);
            paint.setStrokeWidth(dp(set.getShadowWidth()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                if (x + half < content.left || x - half > content.right) {
                    continue;
                }
                int color;
                Paint.Style style;
                if (e.getOpen() > e.getClose()) {
                    color = set.getDecreasingColor();
                    style = set.getDecreasingPaintStyle();
                } else if (e.getClose() > e.getOpen()) {
                    color = set.getIncreasingColor();
                    style = set.getIncreasingPaintStyle();
                } else {
                    color = set.getNeutralColor();
                    style = Paint.Style.STROKE;
                }
                float top = py(Math.max(e.getOpen(), e.getClose()), dep);
                float bottom = py(Math.min(e.getOpen(), e.getClose()), dep);
                float high = py(e.getHigh(), dep);
                float low = py(e.getLow(), dep);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getShadowColorSameAsCandle() ? color : set.getShadowColor());
                canvas.drawLine(x, high, x, top, paint);
                canvas.drawLine(x, bottom, x, low, paint);

                paint.setColor(color);
                if (top == bottom) {
                    canvas.drawLine(x - half, top, x + half, top, paint);
                } else {
                    paint.setStyle(style);
                    canvas.drawRect(x - half, top, x + half, bottom, paint);
                }
                if (values) {
                    drawValue(canvas, set, e.getHigh(), x, high);
                }
            }
        }
    }
}
