package com.pribevex.stockscanner.view.customize.deleteitem;

import android.view.View;

/**
 * Taps on the rows of a DeleteRecyclerView.
 */
public interface OnItemClickListener {

    /**
     * A tap on a closed row; view is the row.
     */
    void onItemClick(View view, int position);

    /**
     * A tap on the delete button of a row swiped open.
     */
    void onDeleteClick(int position);
}
