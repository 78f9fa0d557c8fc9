/*
 * Stand-in for SpeedView's SpeedView: a 270-degree gauge from 0 to the max speed. Draws the
 * coloured sections as arcs, optional marks, min/max tick text, the needle (Indicator), a centre
 * circle and the speed text with its unit. speedTo animates the needle; with tremble on, it then
 * wobbles a moment around the target before it settles.
 */
package com.github.anastr.speedviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.anastr.speedviewlib.components.Section;
import com.github.anastr.speedviewlib.components.Style;
import com.github.anastr.speedviewlib.components.indicators.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only the maximum speed can be changed here, and the minimum stays 0; the library's gauges also
 * let the minimum be set, through setMinSpeed or setMinMaxSpeed.
 */
public class SpeedView extends View {
    private static final float START_DEGREE = 135f;
    private static final float SWEEP = 270f;

    private final List<Section> sections = new ArrayList<>();
    private Indicator indicator = new Indicator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed;
    private float currentSpeed;
    private boolean withTremble = true;
    private float textSize;
    private float speedTextSize;
    private float centerCircleRadius;
    private int marksNumber;
    private String unit = "Km/h";
    private float sectionWidth;
    private ValueAnimator speedAnimator;
    private ValueAnimator trembleAnimator;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        sectionWidth = 30f * density;
        textSize = 10f * density;
        speedTextSize = 18f * density;
        centerCircleRadius = 10f * density;
        indicator.setOwner(this);
        makeSections(3, Color.rgb(0, 188, 212), Style.BUTT);
        sections.get(1).setColor(Color.rgb(255, 235, 59));
        sections.get(2).setColor(Color.rgb(244, 67, 54));
    }

    /** Replaces the sections by count equal ones of the given colour and style. */
    public void makeSections(int count, int color, Style style) {
        sections.clear();
        for (int i = 0; i < count; i++) {
            Section section = new Section(i / (float) count, (i + 1) / (float) count, color, style);
            section.setOwner(this);
            sections.add(section);
        }
        invalidate();
    }

    public List<Section> getSections() {
        return sections;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        indicator.setOwner(this);
        invalidate();
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
        if (!withTremble && trembleAnimator != null) {
            trembleAnimator.cancel();
            currentSpeed = speed;
            invalidate();
        }
    }

    /** Size in px of the min/max tick text; 0 hides it. */
    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    /** Size in px of the speed text; 0 hides it. */
    public void setSpeedTextSize(float size) {
        speedTextSize = size;
        invalidate();
    }

    public void setCenterCircleRadius(float radius) {
        centerCircleRadius = radius;
        invalidate();
    }

    /** Ticks drawn between the ends of the arc. */
    public void setMarksNumber(int marks) {
        marksNumber = Math.max(0, marks);
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setMaxSpeed(float max) {
        // A maximum not above the minimum is raised to the minimum plus one here, where the
        // library throws an IllegalArgumentException.
        maxSpeed = Math.max(minSpeed + 1f, max);
        speed = clamp(speed);
        currentSpeed = clamp(currentSpeed);
        invalidate();
    }

    /** The target speed (the needle may still be moving towards it). */
    public float getSpeed() {
        return speed;
    }

    private float clamp(float value) {
        return Math.max(minSpeed, Math.min(maxSpeed, value));
    }

    /** Moves the needle to the given speed (clamped to the range) in an animation. */
    public void speedTo(float target) {
        stopAnimations();
        speed = clamp(target);
        speedAnimator = ValueAnimator.ofFloat(currentSpeed, speed);
        speedAnimator.setDuration(1500);
        speedAnimator.setInterpolator(new DecelerateInterpolator());
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSpeed = (Float) animation.getAnimatedValue();
                invalidate();
                if (animation.getAnimatedFraction() >= 1f && withTremble) {
                    tremble();
                }
            }
        });
        speedAnimator.start();
    }

    private void tremble() {
        float amount = (maxSpeed - minSpeed) * 0.02f;
        trembleAnimator = ValueAnimator.ofFloat(clamp(speed - amount), clamp(speed + amount));
        trembleAnimator.setDuration(400);
        trembleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // The wobble ends after five repeats and the needle settles on the target, while the
        // library keeps the needle trembling by random amounts as long as tremble is on.
        trembleAnimator.setRepeatCount(5);
        trembleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSpeed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        trembleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentSpeed = speed;
                invalidate();
            }
        });
        trembleAnimator.start();
    }

    private void stopAnimations() {
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
        if (trembleAnimator != null) {
            trembleAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        currentSpeed = speed;
        super.onDetachedFromWindow();
    }

    private float degreeOf(float value) {
        return START_DEGREE + (value - minSpeed) / (maxSpeed - minSpeed) * SWEEP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = Math.min(sectionWidth, size / 4f);
        float radius = size / 2f - stroke / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (Section s : sections) {
            paint.setColor(s.getColor());
            paint.setStrokeCap(s.getStyle() == Style.ROUND ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawArc(arcRect, START_DEGREE + s.getStartOffset() * SWEEP,
                    (s.getEndOffset() - s.getStartOffset()) * SWEEP, false, paint);
        }

        if (marksNumber > 0) {
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeWidth(stroke / 8f);
            paint.setColor(Color.WHITE);
            float outer = radius + stroke / 2f;
            float inner = radius - stroke / 2f;
            for (int i = 1; i <= marksNumber; i++) {
                double rad = Math.toRadians(START_DEGREE + SWEEP * i / (marksNumber + 1));
                canvas.drawLine(cx + (float) Math.cos(rad) * inner, cy + (float) Math.sin(rad) * inner,
                        cx + (float) Math.cos(rad) * outer, cy + (float) Math.sin(rad) * outer, paint);
            }
        }

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
            float r = radius - stroke / 2f - textSize;
            for (float value : new float[]{minSpeed, maxSpeed}) {
                double rad = Math.toRadians(degreeOf(value));
                canvas.drawText(String.format(Locale.US, "%.0f", value), cx + (float) Math.cos(rad) * r,
                        cy + (float) Math.sin(rad) * r + textSize / 3f, textPaint);
            }
        }

        indicator.draw(canvas, cx, cy, radius, degreeOf(currentSpeed));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicator.getColor());
        canvas.drawCircle(cx, cy, centerCircleRadius, paint);

        if (speedTextSize > 0) {
            textPaint.setTextSize(speedTextSize);
            String text = String.format(Locale.US, "%.1f", currentSpeed) + (unit.isEmpty() ? "" : " " + unit);
            canvas.drawText(text, cx, cy + radius * 0.75f, textPaint);
        }
    }
}
