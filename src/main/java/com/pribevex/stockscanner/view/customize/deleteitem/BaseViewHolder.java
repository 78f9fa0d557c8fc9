package com.pribevex.stockscanner.view.customize.deleteitem;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that finds row views by id on first use and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        // An id not found in the row gives null, which is not kept, so it is searched again on
        // every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Sets the text of the TextView with the given id in this row.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        // The cast in getView is unchecked: an id that is not a TextView fails here with
        // ClassCastException.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
