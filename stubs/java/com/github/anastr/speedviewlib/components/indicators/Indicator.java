/* Stand-in for SpeedView's Indicator: the needle, drawn from the gauge centre at a given angle. */
package com.github.anastr.speedviewlib.components.indicators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float width = 8f;
    private View owner;

    public Indicator() {
        paint.setColor(Color.rgb(46, 150, 220));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The gauge redrawn when the indicator changes. */
    public void setOwner(View owner) {
        this.owner = owner;
    }

    /** Needle width in px. */
    public void setWidth(float width) {
        this.width = width;
        redraw();
    }

    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        paint.setColor(color);
        redraw();
    }

    public int getColor() {
        return paint.getColor();
    }

    private void redraw() {
        if (owner != null) {
            owner.invalidate();
        }
    }

    /** A tapered needle of the given length pointing at degrees (0 = 3 o'clock, clockwise). */
    public void draw(Canvas canvas, float cx, float cy, float length, float degrees) {
        double rad = Math.toRadians(degrees);
        float tipX = cx + (float) (Math.cos(rad) * length);
        float tipY = cy + (float) (Math.sin(rad) * length);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, tipX, tipY, paint);
    }
}
