/*
 * Adds fixed spacing around RecyclerView items: left, right and bottom on every item, and top only
 * on adapter position 0. With (8, 16, 8, 4), the first item gets 16 above it and every item gets 4
 * below, so neighbouring items are 4 apart.
 */
package com.pribevex.stockscanner.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 设置Item的布局
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;

    public RecyclerViewDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = top;
        }
    }

}
