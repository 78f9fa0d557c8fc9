package com.pribevex.stockscanner.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that moves a partner along with it, so a table's header row and body
 * scroll sideways together. Link both ways (a.setScrollView(b); b.setScrollView(a)); the echo
 * stops because scrolling to the current position changes nothing.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * A plain HorizontalScrollView partner follows but does not lead; only a
     * MyHorizontalScrollView passes its scroll on.
     */
    private HorizontalScrollView partner;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view that follows this one's horizontal scroll; null unlinks it.
     */
    public void setScrollView(HorizontalScrollView partner) {
        this.partner = partner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (partner != null && partner.getScrollX() != l) {
            // The partner keeps its own vertical scroll. scrollTo clamps to the partner's width,
            // so a narrower partner stops at its end and, when linked back, pulls this view back
            // to that position.
            partner.scrollTo(l, partner.getScrollY());
        }
    }
}
