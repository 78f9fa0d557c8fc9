/*
 * Stand-in for MPAndroidChart's BarLineChartBase: the chart view shared by LineChart and
 * CandleStickChart. It keeps the data, the x axis, the left/right y axes, legend and description,
 * lays out the content area (or uses fixed view-port offsets), draws grid/axis lines, limit lines,
 * axis labels through the axes' formatters and the legend, and lets subclasses draw the data.
 * Touch: horizontal pinch zoom, drag of the zoomed window and fling, each behind its flag.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Each frame is drawn in a fixed order: layoutContent sets both y ranges and the content
 * rectangle, then come the grid, the limit lines behind the data, the subclass's data clipped to
 * the content, the limit lines in front, the axis labels, the border and the legend. Unlike
 * MPAndroidChart, which zooms through a viewport matrix on both axes, zoom and pan here only move
 * one visible x window, and the y axes are refitted to it on every draw.
 */
public abstract class BarLineChartBase<D extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected D data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    /**
     * The description is kept for callers but onDraw never draws it, unlike MPAndroidChart, which
     * draws an enabled description in the chart's lower right corner.
     */
    private final Description description = new Description();
    private final ValueFormatter valueFormatter = new ValueFormatter();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean dragDeceleration = true;
    private boolean autoScaleMinMax;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private int borderColor = Color.BLACK;
    private float[] fixedOffsets;

    /** Visible x window; NaN while the whole x range is shown. */
    private float windowMin = Float.NaN;
    private float windowMax = Float.NaN;
    protected final RectF content = new RectF();
    private float leftMin, leftMax, rightMin, rightMax;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final OverScroller scroller;
    private int lastFlingX;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        // Only dragging and flinging are handled here, so a double tap does nothing, unlike
        // MPAndroidChart, where a double tap zooms in by default.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragEnabled || !isZoomed()) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                panByPixels(dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!dragEnabled || !dragDeceleration || !isZoomed()) {
                    return false;
                }
                lastFlingX = 0;
                scroller.fling(0, 0, (int) -vx, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float prev = detector.getPreviousSpanX();
                float factor = prev > 0 ? detector.getCurrentSpanX() / prev : detector.getScaleFactor();
                zoomX(factor, detector.getFocusX());
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    // ---- data ----

    public void setData(D data) {
        this.data = data;
        windowMin = Float.NaN;
        windowMax = Float.NaN;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /** Removes the data; the no-data text shows until new data is set. */
    public void clear() {
        setData(null);
    }

    /** Re-reads the data's extents after entries were replaced. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public float getYMin() {
        return data == null ? 0f : data.getYMin();
    }

    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    // ---- components and flags ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDeceleration = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** Kept for callers, who all turn it off: only horizontal zoom is implemented. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Kept for callers, who all turn it off: a pinch zooms horizontally only. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Kept for callers, who all turn it off: values are not highlighted on touch. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Kept for callers, who all turn it off. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** Fits the y axes to the entries inside the visible x window. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Fixed px distances of the content area from the view's edges (no room is made for labels). */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        fixedOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    // ---- geometry ----

    /** Extra x room on both sides (candles need half a step). */
    protected float xPadding() {
        return 0f;
    }

    private float fullXMin() {
        return data.getXMin() - xPadding();
    }

    private float fullXMax() {
        float max = data.getXMax() + xPadding();
        return max > fullXMin() ? max : fullXMin() + 1f;
    }

    protected float visibleXMin() {
        return Float.isNaN(windowMin) ? fullXMin() : windowMin;
    }

    protected float visibleXMax() {
        return Float.isNaN(windowMax) ? fullXMax() : windowMax;
    }

    private boolean isZoomed() {
        return data != null && !Float.isNaN(windowMin);
    }

    private void setWindow(float min, float max) {
        float lo = fullXMin();
        float hi = fullXMax();
        float range = max - min;
        if (range >= hi - lo) {
            windowMin = Float.NaN;
            windowMax = Float.NaN;
        } else {
            min = Math.max(lo, Math.min(hi - range, min));
            windowMin = min;
            windowMax = min + range;
        }
        invalidate();
    }

    private void zoomX(float factor, float focusPx) {
        if (!scaleXEnabled || data == null || factor <= 0 || content.width() <= 0) {
            return;
        }
        float min = visibleXMin();
        float range = visibleXMax() - min;
        float full = fullXMax() - fullXMin();
        float newRange = Math.max(full / 20f, Math.min(full, range / factor));
        float focus = min + (focusPx - content.left) / content.width() * range;
        setWindow(focus - (focus - min) * newRange / range, focus - (focus - min) * newRange / range + newRange);
    }

    private void panByPixels(float dxPx) {
        if (data == null || content.width() <= 0) {
            return;
        }
        float min = visibleXMin();
        float max = visibleXMax();
        float shift = dxPx * (max - min) / content.width();
        setWindow(min + shift, max + shift);
    }

    /** Screen x of an x value. */
    protected float px(float x) {
        float min = visibleXMin();
        return content.left + (x - min) / (visibleXMax() - min) * content.width();
    }

    /** Screen y of a value on the given axis. */
    protected float py(float y, YAxis.AxisDependency axis) {
        float min = axis == YAxis.AxisDependency.RIGHT ? rightMin : leftMin;
        float max = axis == YAxis.AxisDependency.RIGHT ? rightMax : leftMax;
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float[] yRange(YAxis axis) {
        float from = autoScaleMinMax ? visibleXMin() : -Float.MAX_VALUE;
        float to = autoScaleMinMax ? visibleXMax() : Float.MAX_VALUE;
        float[] r = data.getYRange(axis.getAxisDependency(), from, to);
        if (r[0] > r[1]) {
            r = data.getYRange(null, from, to);
        }
        float min = r[0] > r[1] ? 0f : r[0];
        float max = r[0] > r[1] ? 1f : r[1];
        if (max - min == 0f) {
            float half = min == 0f ? 1f : Math.abs(min) * 0.1f;
            min -= half;
            max += half;
        }
        float space = (max - min) * 0.1f;
        min = Float.isNaN(axis.getAxisMinimum()) ? min - space : axis.getAxisMinimum();
        max = Float.isNaN(axis.getAxisMaximum()) ? max + space : axis.getAxisMaximum();
        return new float[]{min, max > min ? max : min + 1f};
    }

    /** Label positions: count evenly spaced if forced, else "nice" steps of at least the granularity. */
    protected static float[] axisValues(AxisBase axis, float min, float max) {
        float range = max - min;
        int count = axis.getLabelCount();
        if (!(range > 0)) {
            return new float[0];
        }
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + range * i / (count - 1);
            }
            return values;
        }
        double raw = range / count;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / mag;
        double step = (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * mag;
        if (step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        double first = Math.ceil(min / step) * step;
        int n = Math.max(0, Math.min(100, (int) Math.floor((max - first) / step + 1e-4) + 1));
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    private void setTextStyle(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    private boolean hasYLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float widestLabel(YAxis axis, float min, float max) {
        setTextStyle(axis);
        float widest = 0f;
        for (float v : axisValues(axis, min, max)) {
            widest = Math.max(widest, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return widest;
    }

    private boolean hasLegendEntries() {
        if (!legend.isEnabled()) {
            return false;
        }
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                return true;
            }
        }
        return false;
    }

    private void layoutContent() {
        float[] left = yRange(axisLeft);
        float[] right = yRange(axisRight);
        leftMin = left[0];
        leftMax = left[1];
        rightMin = right[0];
        rightMax = right[1];
        if (fixedOffsets != null) {
            content.set(fixedOffsets[0], fixedOffsets[1], getWidth() - fixedOffsets[2], getHeight() - fixedOffsets[3]);
            return;
        }
        float pad = dp(5);
        float l = pad;
        float t = pad;
        float r = pad;
        float b = pad;
        if (hasYLabels(axisLeft)) {
            l += widestLabel(axisLeft, leftMin, leftMax) + pad;
        }
        if (hasYLabels(axisRight)) {
            r += widestLabel(axisRight, rightMin, rightMax) + pad;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = dp(xAxis.getTextSize()) * 1.2f + pad;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                b += h;
            } else {
                t += h;
            }
        }
        if (hasLegendEntries()) {
            b += dp(legend.getTextSize()) * 1.2f + pad;
        }
        content.set(l, t, Math.max(l + 1, getWidth() - r), Math.max(t + 1, getHeight() - b));
    }

    // ---- drawing ----

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(noDataText)) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(dp(12));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        layoutContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawGridAndAxisLines(canvas);
        drawLimitLines(canvas, true);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, false);
        drawAxisLabels(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setPathEffect(null);
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        drawLegend(canvas);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    private void drawGridAndAxisLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled()) {
            paint.setColor(Color.GRAY);
            if (xAxis.isDrawGridLinesEnabled()) {
                for (float v : axisValues(xAxis, visibleXMin(), visibleXMax())) {
                    line(canvas, px(v), content.top, px(v), content.bottom);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
                line(canvas, content.left, y, content.right, y);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            YAxis.AxisDependency dep = axis.getAxisDependency();
            boolean isLeft = dep == YAxis.AxisDependency.LEFT;
            float min = isLeft ? leftMin : rightMin;
            float max = isLeft ? leftMax : rightMax;
            paint.setColor(Color.GRAY);
            if (axis.isDrawGridLinesEnabled()) {
                for (float v : axisValues(axis, min, max)) {
                    line(canvas, content.left, py(v, dep), content.right, py(v, dep));
                }
            }
            if (axis.isDrawZeroLineEnabled() && min <= 0 && max >= 0) {
                line(canvas, content.left, py(0, dep), content.right, py(0, dep));
            }
            if (axis.isDrawAxisLineEnabled()) {
                float x = isLeft ? content.left : content.right;
                line(canvas, x, content.top, x, content.bottom);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine ll : axis.getLimitLines()) {
                if (!ll.isEnabled()) {
                    continue;
                }
                float y = py(ll.getLimit(), axis.getAxisDependency());
                if (y < content.top || y > content.bottom) {
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(ll.getLineColor());
                paint.setStrokeWidth(dp(ll.getLineWidth()));
                paint.setPathEffect(ll.getDashPathEffect());
                line(canvas, content.left, y, content.right, y);
                paint.setPathEffect(null);
                if (!TextUtils.isEmpty(ll.getLabel())) {
                    textPaint.setColor(ll.getLineColor());
                    textPaint.setTextSize(dp(ll.getTextSize()));
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(ll.getLabel(), content.right - dp(4), y - dp(4), textPaint);
                }
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        float pad = dp(5);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            setTextStyle(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + pad - textPaint.ascent() : content.top - pad - textPaint.descent();
            for (float v : axisValues(xAxis, visibleXMin(), visibleXMax())) {
                String label = xAxis.getValueFormatter().getFormattedValue(v);
                float half = textPaint.measureText(label) / 2f;
                float x = Math.max(half, Math.min(getWidth() - half, px(v)));
                canvas.drawText(label, x, y, textPaint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!hasYLabels(axis)) {
                continue;
            }
            YAxis.AxisDependency dep = axis.getAxisDependency();
            boolean isLeft = dep == YAxis.AxisDependency.LEFT;
            setTextStyle(axis);
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? content.left - pad : content.right + pad;
            float centre = -(textPaint.ascent() + textPaint.descent()) / 2f;
            for (float v : axisValues(axis, isLeft ? leftMin : rightMin, isLeft ? leftMax : rightMax)) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x, py(v, dep) + centre, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!hasLegendEntries()) {
            return;
        }
        float size = dp(legend.getTextSize());
        float x = content.left;
        float bottom = getHeight() - dp(5);
        textPaint.setTextSize(size);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, bottom - size, x + size, bottom, paint);
            x += size + dp(4);
            canvas.drawText(set.getLabel(), x, bottom - textPaint.descent(), textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(10);
        }
    }

    /** Draws a data set's value text centred above (x, y) when the set asks for values. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Every set's values go through the chart's own formatter, so a formatter set on the data
        // set is not used, unlike MPAndroidChart, whose renderer formats each value with its data
        // set's formatter.
        canvas.drawText(valueFormatter.getFormattedValue(value), x, y - dp(4), textPaint);
    }

    /** Values are written only when few entries are visible. */
    protected boolean valuesFit(DataSet<? extends Entry> set) {
        if (!set.isDrawValuesEnabled()) {
            return false;
        }
        int visible = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float x = set.getEntryForIndex(i).getX();
            if (x >= visibleXMin() && x <= visibleXMax()) {
                visible++;
            }
        }
        return visible <= 100;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
        }
        scaleGestures.onTouchEvent(event);
        if (!scaleGestures.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (data != null && scroller.computeScrollOffset()) {
            float before = visibleXMin();
            panByPixels(scroller.getCurrX() - lastFlingX);
            lastFlingX = scroller.getCurrX();
            if (before == visibleXMin()) {
                scroller.forceFinished(true);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
