/*
 * Draws a round checkable view entirely in code, with the checked flag as its only state. The
 * paints get their stroke widths once in init, scaled by screen density; setChecked redraws only
 * when the flag actually changes, and onDraw reads the flag to choose between the grey ring and
 * the filled disc with its tick. onMeasure asks for a square of a fixed dp size plus padding,
 * which the parent's measure spec can still override.
 */
package com.pribevex.stockscanner.view.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box drawn in code: unchecked is a grey ring, checked a filled green disc with a
 * white tick. A click (or callOnClick) toggles it.
 */
public class SmoothCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.parseColor("#25C685");
    private static final int COLOR_UNCHECKED = Color.parseColor("#9E9E9E");
    /**
     * Content size in dp before padding. At density 2.0 it becomes 44 px.
     */
    private static final int DEFAULT_SIZE_DP = 22;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path is kept as a field and reset on every draw, so onDraw never allocates a new Path.
     */
    private final Path tickPath = new Path();
    private boolean checked;

    public SmoothCheckBox(Context context) {
        super(context);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Pixels per dp. The ring stroke becomes 2 dp and the tick stroke 2.5 dp, so both look the
        // same on any screen.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(COLOR_UNCHECKED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(COLOR_CHECKED);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2.5f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(Color.WHITE);
        // Making the view clickable lets a finished touch reach the click listener, and that
        // listener's toggle is the only way a tap changes the state.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // When the value is unchanged, the view is not redrawn. Calling setChecked(true) twice
        // invalidates only once.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast truncates. At density 1.5 this gives 22 * 1.5 = 33 px; at 2.625 it gives 57.75,
        // which becomes 57.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize uses the spec's size when it is EXACTLY, the smaller of the two when it is
        // AT_MOST, and the requested size plus padding when it is UNSPECIFIED.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content box is the view minus its padding. The circle is centred in it and sized to
        // its shorter side.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Half the ring stroke is taken off so the stroke stays inside the content box. A 44 px
        // box with a 4 px stroke gives radius 22 - 2 = 20.
        float radius = Math.min(width, height) / 2f - ringPaint.getStrokeWidth() / 2f;
        // With padding larger than the view, or a box no wider than the stroke, nothing is drawn
        // at all.
        if (radius <= 0) {
            return;
        }
        if (checked) {
            // Adding half the stroke back makes the disc reach the ring's outer edge. In the
            // example above that is radius 22, so the checked and unchecked states have the same
            // outer size.
            canvas.drawCircle(cx, cy, radius + ringPaint.getStrokeWidth() / 2f, fillPaint);
            tickPath.reset();
            // The tick points are fractions of the radius, so the tick scales with the view. At
            // radius 20 it runs from (cx-10, cy+0.4) down to (cx-2.4, cy+7.6), then up to
            // (cx+10.4, cy-6.8).
            tickPath.moveTo(cx - radius * 0.5f, cy + radius * 0.02f);
            tickPath.lineTo(cx - radius * 0.12f, cy + radius * 0.38f);
            tickPath.lineTo(cx + radius * 0.52f, cy - radius * 0.34f);
            canvas.drawPath(tickPath, tickPaint);
        } else {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }
}
