/*
 * Stand-in for TagCloudView: lays the adapter's views out on a sphere (evenly spread points),
 * projected into the view with depth-based scale, alpha and drawing order. The sphere turns with
 * a drag (momentum decays) and, with an auto-scroll mode other than 0, keeps turning slowly.
 * Tapping a tag calls the OnTagClickListener.
 */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Comparator;

public class TagCloudView extends ViewGroup {
    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    /**
     * The auto-scroll speed and the light and dark tag colours are fixed here, with no setters,
     * while the library lets an app set its scroll speed and both colours.
     */
    private static final float AUTO_SPEED = 0.004f;
    private static final int LIGHT = Color.WHITE;
    private static final int DARK = Color.rgb(255, 193, 7);

    private TagsAdapter adapter;
    private OnTagClickListener listener;
    private int autoScrollMode;
    /** Unit-sphere position (x, y, z) of each child. */
    private float[][] points = new float[0][];
    private Integer[] drawOrder = new Integer[0];
    /** Rotation per frame (radians) around the y axis (vx) and the x axis (vy). */
    private float vx = AUTO_SPEED;
    private float vy = AUTO_SPEED / 2f;
    private float lastX, lastY, downX, downY;
    private boolean dragging;
    private final int touchSlop;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            running = false;
            // Every non-zero mode behaves the same here: after a drag the speed eases back down to
            // AUTO_SPEED and the sphere keeps turning, while mode 0 lets the momentum fade out.
            // The library instead has separate decelerate and uniform modes.
            if (autoScrollMode == 0) {
                vx *= 0.95f;
                vy *= 0.95f;
            } else if (!dragging) {
                float speed = (float) Math.hypot(vx, vy);
                if (speed > AUTO_SPEED) {
                    float k = Math.max(AUTO_SPEED / speed, 0.95f);
                    vx *= k;
                    vy *= k;
                }
            }
            rotate(vx, vy);
            scheduleFrame();
        }
    };

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        // The attributes are only handed to ViewGroup, and none of the library's own XML
        // attributes are read, so autoScrollMode stays 0 until setAutoScrollMode is called.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    /** 0: turns only when dragged; otherwise keeps turning slowly. */
    public void setAutoScrollMode(int mode) {
        autoScrollMode = mode;
        scheduleFrame();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        points = new float[count][];
        drawOrder = new Integer[count];
        for (int i = 0; i < count; i++) {
            // Fibonacci sphere: evenly spread points.
            float y = count == 1 ? 0f : 1f - 2f * i / (count - 1);
            float r = (float) Math.sqrt(Math.max(0f, 1f - y * y));
            double theta = Math.PI * (3 - Math.sqrt(5)) * i;
            points[i] = new float[]{(float) Math.cos(theta) * r, y, (float) Math.sin(theta) * r};
            drawOrder[i] = i;
            final int position = i;
            final View child = adapter.getView(getContext(), i, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(TagCloudView.this, child, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
        scheduleFrame();
    }

    public TagsAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? Math.min(w, fallback) : MeasureSpec.getSize(heightSpec);
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), childSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        project();
    }

    /** Places every child at its projected sphere point and sorts the drawing order by depth. */
    private void project() {
        if (getChildCount() != points.length) {
            return;
        }
        float widest = 0f;
        float tallest = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            widest = Math.max(widest, getChildAt(i).getMeasuredWidth());
            tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
        }
        float radiusX = Math.max(0f, (getWidth() - widest) / 2f);
        float radiusY = Math.max(0f, (getHeight() - tallest) / 2f);
        float radius = Math.min(radiusX, radiusY);
        for (int i = 0; i < points.length; i++) {
            View child = getChildAt(i);
            float[] p = points[i];
            float depth = (p[2] + 1f) / 2f; // 0 back .. 1 front
            float scale = 0.6f + 0.4f * depth;
            float alpha = 0.3f + 0.7f * depth;
            child.setTranslationX(p[0] * radius);
            child.setTranslationY(p[1] * radius);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);
            if (adapter != null) {
                adapter.onThemeColorChanged(child, themeColor(i), alpha);
            }
        }
        Arrays.sort(drawOrder, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(points[a][2], points[b][2]);
            }
        });
        invalidate();
    }

    private int themeColor(int position) {
        float f = Math.max(0, Math.min(6, adapter.getPopularity(position))) / 6f;
        return Color.rgb(mix(Color.red(LIGHT), Color.red(DARK), f), mix(Color.green(LIGHT), Color.green(DARK), f),
                mix(Color.blue(LIGHT), Color.blue(DARK), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return drawingPosition < drawOrder.length && childCount == drawOrder.length ? drawOrder[drawingPosition] : drawingPosition;
    }

    /** Turns the sphere by ay around the vertical axis and ax around the horizontal axis. */
    private void rotate(float ay, float ax) {
        double sinY = Math.sin(ay);
        double cosY = Math.cos(ay);
        double sinX = Math.sin(ax);
        double cosX = Math.cos(ax);
        for (float[] p : points) {
            double x = p[0] * cosY + p[2] * sinY;
            double z = -p[0] * sinY + p[2] * cosY;
            double y = p[1] * cosX - z * sinX;
            z = p[1] * sinX + z * cosX;
            p[0] = (float) x;
            p[1] = (float) y;
            p[2] = (float) z;
        }
        project();
    }

    private void scheduleFrame() {
        boolean moving = autoScrollMode != 0 || Math.abs(vx) + Math.abs(vy) > 1e-4f;
        if (!running && moving && points.length > 0 && isAttachedToWindow() && getVisibility() == VISIBLE) {
            running = true;
            // A plain delayed message (not a vsync callback), so an idle main looper in tests is not kept busy.
            postDelayed(frame, 16);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        scheduleFrame();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                dragging = true;
                float size = Math.max(1, Math.min(getWidth(), getHeight()));
                vx = (ev.getX() - lastX) / size * 2f;
                vy = -(ev.getY() - lastY) / size * 2f;
                lastX = ev.getX();
                lastY = ev.getY();
                rotate(vx, vy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scheduleFrame();
                return true;
            default:
                return true;
        }
    }
}
