/*
 * Stand-in for RealtimeBlurView: a frosted overlay. It renders what lies beneath it in its parent
 * (the nearest background, the parent's or an ancestor's, and the siblings drawn before it) into a bitmap downscaled by the
 * downsample factor, box-blurs it and draws it stretched over its bounds with the overlay colour
 * on top. The capture runs before frames (at most every 100 ms, with a catch-up after a skipped
 * one) and directly when drawn into a software canvas (e.g. a screenshot).
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Arrays;

public class RealtimeBlurView extends View {
    /** Set while a blur view renders what lies beneath it, so blur views skip themselves. */
    private static boolean rendering;

    private float blurRadius;
    private int overlayColor = 0xAAFFFFFF;
    private final float downsample = 4f;
    private Bitmap blurred;
    private int[] pixels = new int[0];
    private int lastHash;
    private long lastCapture;
    private boolean catchUpPending;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    private final ViewTreeObserver.OnPreDrawListener preDraw = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isShown() || rendering) {
                return true;
            }
            long now = SystemClock.uptimeMillis();
            boolean sized = blurred != null && blurred.getWidth() == targetWidth() && blurred.getHeight() == targetHeight();
            // Captures at most every 100 ms unless the size changed; the library renders and blurs
            // on every pre-draw pass.
            if (!sized || now - lastCapture >= 100) {
                if (capture()) {
                    invalidate();
                }
            } else if (!catchUpPending) {
                catchUpPending = true;
                postDelayed(catchUp, 100 - (now - lastCapture));
            }
            return true;
        }
    };

    private final Runnable catchUp = new Runnable() {
        @Override
        public void run() {
            catchUpPending = false;
            if (isShown() && capture()) {
                invalidate();
            }
        }
    };

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurRadius = 10f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        removeCallbacks(catchUp);
        catchUpPending = false;
        if (blurred != null) {
            blurred.recycle();
            blurred = null;
        }
        super.onDetachedFromWindow();
    }

    private int targetWidth() {
        return Math.max(1, (int) (getWidth() / downsample));
    }

    private int targetHeight() {
        return Math.max(1, (int) (getHeight() / downsample));
    }

    /** Renders and blurs what lies under this view; true when the result changed. */
    private boolean capture() {
        if (rendering || getWidth() == 0 || getHeight() == 0 || !(getParent() instanceof ViewGroup)) {
            return false;
        }
        lastCapture = SystemClock.uptimeMillis();
        // Only the nearest background and the earlier siblings in the parent are captured; the
        // library draws the whole activity decor view beneath the overlay.
        ViewGroup parent = (ViewGroup) getParent();
        int w = targetWidth();
        int h = targetHeight();
        if (blurred == null || blurred.getWidth() != w || blurred.getHeight() != h) {
            if (blurred != null) {
                blurred.recycle();
            }
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            pixels = new int[w * h];
            lastHash = 0;
        }
        blurred.eraseColor(0);
        Canvas canvas = new Canvas(blurred);
        canvas.clipRect(0, 0, w, h);
        canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        canvas.translate(-getLeft(), -getTop());
        rendering = true;
        try {
            // The nearest background behind us (the parent's, else an ancestor's, e.g. the window's).
            View holder = parent;
            float dx = 0f;
            float dy = 0f;
            while (holder.getBackground() == null && holder.getParent() instanceof View) {
                dx += holder.getLeft() - holder.getScrollX();
                dy += holder.getTop() - holder.getScrollY();
                holder = (View) holder.getParent();
            }
            Drawable background = holder.getBackground();
            if (background != null) {
                canvas.save();
                canvas.translate(-dx, -dy);
                background.draw(canvas);
                canvas.restore();
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == this) {
                    break;
                }
                if (child.getVisibility() != VISIBLE || !Rect.intersects(new Rect(child.getLeft(), child.getTop(),
                        child.getRight(), child.getBottom()), new Rect(getLeft(), getTop(), getRight(), getBottom()))) {
                    continue;
                }
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                canvas.concat(child.getMatrix());
                canvas.translate(-child.getScrollX(), -child.getScrollY());
                child.draw(canvas);
                canvas.restore();
            }
        } finally {
            rendering = false;
        }
        blurred.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = Math.round(blurRadius / downsample);
        // Two rounds of horizontal and vertical box blur stand in for the library's blur, which
        // uses RenderScript's ScriptIntrinsicBlur.
        for (int pass = 0; pass < 2 && radius > 0; pass++) {
            boxBlur(pixels, w, h, radius, true);
            boxBlur(pixels, w, h, radius, false);
        }
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        int hash = Arrays.hashCode(pixels);
        boolean changed = hash != lastHash;
        lastHash = hash;
        return changed;
    }

    /** One box-blur pass over rows (horizontal) or columns, per ARGB channel. */
    private static void boxBlur(int[] px, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                px[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (rendering) {
            return;
        }
        if (!canvas.isHardwareAccelerated()) {
            capture();
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dst.set(0, 0, getWidth(), getHeight());
        if (blurred != null && !blurred.isRecycled()) {
            canvas.drawBitmap(blurred, null, dst, bitmapPaint);
        }
        canvas.drawColor(overlayColor);
    }
}
