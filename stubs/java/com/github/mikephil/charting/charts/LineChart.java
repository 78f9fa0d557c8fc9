/* Stand-in for MPAndroidChart's LineChart: draws each LineDataSet as a line (colour, width, dash), its fill, circles and values. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawSet(canvas, set);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        // Entries are always joined by straight segments here; the library's LineChart can also
        // draw cubic or stepped lines, chosen by the data set's mode.
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY(), set.getAxisDependency());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        float firstX = px(set.getEntryForIndex(0).getX());
        float lastX = px(set.getEntryForIndex(set.getEntryCount() - 1).getX());
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill always closes along the bottom of the content area; the library closes it
            // at the line given by the set's fill formatter, which by default is zero or the axis
            // limit.
            fill.lineTo(lastX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        paint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, paint);
        paint.setPathEffect(null);

        boolean values = valuesFit(set);
        if (!set.isDrawCirclesEnabled() && !values) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY(), set.getAxisDependency());
            if (x < content.left || x > content.right) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, dp(4), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(2), paint);
            }
            if (values) {
                drawValue(canvas, set, e.getY(), x, y - (set.isDrawCirclesEnabled() ? dp(4) : 0));
            }
        }
    }
}
