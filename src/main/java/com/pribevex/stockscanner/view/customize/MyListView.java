/*
 * A ListView that measures itself to its full content height and asks a listener for more data
 * once scrolling stops on the last item. onScroll keeps the adapter's item count and
 * onScrollStateChanged compares the last visible position with it. mIsLoading then blocks repeat
 * requests until setLoadCompleted is called. None of the scroll logic runs until
 * setOnLoadMoreListener registers the view as its own scroll listener.
 */
package com.pribevex.stockscanner.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    boolean isOnMeasure;

    /**
     * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
     * so its size part can hold only 30 bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full content height, e.g. inside a ScrollView
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // isOnMeasure reports true from this point until the next onLayout clears it.
        isOnMeasure=true;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isOnMeasure(){
        return this.isOnMeasure;
    }


    private int mTotalItemCount;
    private boolean mIsLoading = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem = view.getLastVisiblePosition();

        // E.g. with 20 items, stopping while position 19 is visible fires one request; a scroll
        // that is still moving does not.
        if (!mIsLoading && scrollState == SCROLL_STATE_IDLE
                && lastVisibleItem == mTotalItemCount - 1) {

            mIsLoading = true;
            if (null != mLoadMoreListener) {
                mLoadMoreListener.onLoadMore();

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    public void setLoadCompleted() {
        this.mIsLoading = false;
    }

    private OnLoadMoreListener mLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
        // This replaces any scroll listener set before, since a ListView holds only one.
        setOnScrollListener(this);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
