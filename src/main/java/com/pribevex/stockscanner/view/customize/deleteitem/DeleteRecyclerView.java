package com.pribevex.stockscanner.view.customize.deleteitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;

/**
 * A vertical list whose rows can be swiped left to reveal a delete button.
 *
 * Row layout: a horizontal LinearLayout whose first child is the content (match_parent width) and
 * after it a delete button with id item_delete and a fixed width, which starts past the right
 * edge. Swiping scrolls the row's content sideways by up to the button's width; released past
 * half way it opens, otherwise it closes. One row is open at a time.
 *
 * Taps: on a closed row -> onItemClick(row, position); on the revealed delete button ->
 * onDeleteClick(position) (the row closes at once); anywhere else while a row is open -> that row
 * closes. Vertical drags scroll the list as usual.
 */
public class DeleteRecyclerView extends RecyclerView {

    /**
     * NONE: no direction chosen yet, and a gesture that ends in it is a tap. SWIPE: a row dragged
     * sideways. SCROLL: the list scrolled vertically.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SWIPE = 1;
    private static final int MODE_SCROLL = 2;
    /**
     * Settle animation length in milliseconds.
     */
    private static final int SETTLE_DURATION = 200;

    private final int touchSlop;
    private final Scroller scroller;
    private OnItemClickListener listener;

    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private int downScrollX;
    /** The row under the current gesture, and its adapter position. */
    private View touchedRow;
    private int touchedPosition = NO_POSITION;
    private View touchedDelete;
    /** The row left open, if any. */
    private View openRow;
    /** A gesture that began by closing another row does nothing else. */
    private boolean closedOnDown;
    private View settlingRow;

    /**
     * Moves the settling row one frame at a time until the Scroller finishes or settlingRow is
     * cleared.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (settlingRow != null && scroller.computeScrollOffset()) {
                settlingRow.scrollTo(scroller.getCurrX(), 0);
                ViewCompat.postOnAnimation(DeleteRecyclerView.this, this);
            } else {
                settlingRow = null;
            }
        }
    };

    public DeleteRecyclerView(Context context) {
        this(context, null);
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every gesture is handled by onTouchEvent, which decides between a swipe, a list scroll and
     * a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Children never get touches this way; clicks on row views are replaced by onTap.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                downX = x;
                downY = y;
                touchedRow = findChildViewUnder(x, y);
                touchedPosition = touchedRow == null ? NO_POSITION : getChildAdapterPosition(touchedRow);
                touchedDelete = touchedRow == null ? null : touchedRow.findViewById(R.id.item_delete);
                closedOnDown = false;
                // Closing another row on down spends the whole gesture: it will neither swipe nor
                // tap.
                if (openRow != null && openRow != touchedRow) {
                    settle(openRow, 0);
                    openRow = null;
                    closedOnDown = true;
                }
                if (touchedRow != null && touchedRow == settlingRow) {
                    // Catch a row that is still moving where it is.
                    scroller.forceFinished(true);
                    settlingRow = null;
                }
                // Read after the catch above, so a swipe resumes from where a moving row stopped.
                downScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
                // The list sees the down so a later vertical drag can scroll it.
                super.onTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    float dx = x - downX;
                    float dy = y - downY;
                    // Past the slop and more sideways than vertical; a row without a delete button
                    // never swipes.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && touchedDelete != null && !closedOnDown) {
                        mode = MODE_SWIPE;
                        // The list gets a cancel so it drops this gesture and does not scroll or
                        // fling with it.
                        cancelListTouch(e);
                    } else if (Math.abs(dy) > touchSlop) {
                        mode = MODE_SCROLL;
                    }
                }
                if (mode == MODE_SWIPE) {
                    // Dragging left raises scrollX, clamped to 0..button width. E.g. a 120 px
                    // button, started closed, finger 80 px left: scrollX 80.
                    int target = downScrollX + (int) (downX - x);
                    touchedRow.scrollTo(clamp(target, 0, deleteWidth()), 0);
                    return true;
                }
                return super.onTouchEvent(e);

            case MotionEvent.ACTION_UP:
                if (mode == MODE_SWIPE) {
                    int width = deleteWidth();
                    // More than half opens: with a 120 px button 61 opens and 60 closes.
                    boolean open = touchedRow.getScrollX() > width / 2;
                    settle(touchedRow, open ? width : 0);
                    openRow = open ? touchedRow : null;
                    mode = MODE_NONE;
                    return true;
                }
                // Only a gesture that never passed the slop counts as a tap.
                boolean tap = mode == MODE_NONE;
                mode = MODE_NONE;
                // The list still gets the up so its own touch handling ends.
                super.onTouchEvent(e);
                if (tap && !closedOnDown) {
                    onTap(x, y);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_SWIPE) {
                    // A cancelled swipe always ends closed.
                    settle(touchedRow, 0);
                    openRow = null;
                    mode = MODE_NONE;
                    return true;
                }
                mode = MODE_NONE;
                return super.onTouchEvent(e);

            default:
                return super.onTouchEvent(e);
        }
    }

    private void onTap(float x, float y) {
        View row = touchedRow;
        // A tap counts only if it ends on the row it began on.
        if (row == null || row != findChildViewUnder(x, y)) {
            return;
        }
        int position = touchedPosition;
        if (row == openRow) {
            if (touchedDelete != null && isOverDelete(row, touchedDelete, x)) {
                // The row is about to be removed; it goes back to closed so its view can be
                // reused as is.
                closeNow(row);
                if (listener != null && position != NO_POSITION) {
                    listener.onDeleteClick(position);
                }
            } else {
                settle(row, 0);
                openRow = null;
            }
            return;
        }
        // A row still out of place that is not the open one is snapped shut instead of reporting a
        // click.
        if (row.getScrollX() != 0) {
            closeNow(row);
            return;
        }
        if (listener != null && position != NO_POSITION) {
            listener.onItemClick(row, position);
        }
    }

    /**
     * Whether x (in this view's coordinates) falls on the delete button as it shows in the
     * scrolled row.
     */
    private boolean isOverDelete(View row, View delete, float x) {
        // Adds up the button's ancestors' lefts, less their scroll, up to the row, giving the
        // button's left in the row's content.
        int left = delete.getLeft();
        View parent = (View) delete.getParent();
        while (parent != row && parent != null) {
            left += parent.getLeft() - parent.getScrollX();
            parent = (View) parent.getParent();
        }
        // E.g. row left 0, button left 1080 and 200 wide, row scrolled 200: shown at 880, hit for
        // x in [880, 1080).
        float shownLeft = row.getLeft() + left - row.getScrollX();
        return x >= shownLeft && x < shownLeft + delete.getWidth();
    }

    private int deleteWidth() {
        // Measures the button of the row under the current gesture; 0 when that row has none.
        return touchedDelete == null ? 0 : touchedDelete.getWidth();
    }

    private void settle(View row, int targetX) {
        // A different row still moving is jumped to its end so it is not left half way.
        if (settlingRow != null && settlingRow != row) {
            settlingRow.scrollTo(scroller.getFinalX(), 0);
        }
        scroller.forceFinished(true);
        int startX = row.getScrollX();
        // Already at the target: nothing to animate.
        if (startX == targetX) {
            settlingRow = null;
            return;
        }
        settlingRow = row;
        scroller.startScroll(startX, 0, targetX - startX, 0, SETTLE_DURATION);
        // Removing first keeps a single frame callback running.
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    private void closeNow(View row) {
        // Stops the animation so it does not move the row out again after this.
        if (row == settlingRow) {
            scroller.forceFinished(true);
            settlingRow = null;
        }
        row.scrollTo(0, 0);
        if (row == openRow) {
            openRow = null;
        }
    }

    /**
     * Tells the list's own scrolling that this gesture is not a scroll.
     */
    private void cancelListTouch(MotionEvent e) {
        // A copy, so the caller's event keeps its own action.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Rows leave and come back through recycling, so each one starts closed.
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // closeNow also clears openRow when this row was the open one.
        closeNow(child);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
