/*
 * Stand-in for NewbieGuide's Controller: shows a guide's pages one after another in a layer
 * added to the activity's decor view, and records the label in SharedPreferences so the guide
 * shows once unless always-show is set.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

/**
 * The show count is fixed at once per label, with no setShowCounts as in the library, and no
 * guide-changed or page-changed listeners are told when pages show or the guide is removed.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout layer;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page unless the label was shown before (and always-show is off). */
    public void show() {
        if (layer != null || builder.pages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow && prefs().getInt(builder.label, 0) > 0) {
            return;
        }
        prefs().edit().putInt(builder.label, prefs().getInt(builder.label, 0) + 1).apply();
        layer = new GuideLayout(builder.activity);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    /** Moves to the next page, or removes the guide after the last one. */
    public void showNext() {
        if (layer != null && pageIndex + 1 < builder.pages.size()) {
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    /** Removes the guide layer. */
    public void remove() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    private void showPage(int index) {
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        layer.removeAllViews();
        layer.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        };
        View content = null;
        if (page.getLayoutRes() != 0) {
            content = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layer, false);
            layer.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(next);
                }
            }
        }
        layer.setOnClickListener(page.getClickToDismissIds().length == 0 ? next : null);
        layer.setClickable(true);
        OnLayoutInflatedListener listener = page.getOnLayoutInflatedListener();
        if (listener != null) {
            listener.onLayoutInflated(content, this);
        }
        layer.invalidate();
    }

    /** The guide layer: a dimmed background with holes at the page's highlighted views. */
    static final class GuideLayout extends FrameLayout {
        GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int[] own = new int[2];
        private final int[] other = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            // The dim colour is fixed here, where the library lets each page set its background
            // colour.
            paint.setColor(0xB0000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (page != null) {
                getLocationInWindow(own);
                for (View v : page.getHighLights()) {
                    if (v.isAttachedToWindow() && v.getWidth() > 0) {
                        v.getLocationInWindow(other);
                        float l = other[0] - own[0];
                        float t = other[1] - own[1];
                        // Holes are always rectangles here; the library's other highlight shapes,
                        // such as circles, ovals and rounded rectangles, are never drawn.
                        path.addRect(l, t, l + v.getWidth(), t + v.getHeight(), Path.Direction.CW);
                    }
                }
            }
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
