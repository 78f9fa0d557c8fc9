/* Stand-in for Spruce's SortFunction: orders a view group's children and gives each a start delay. */
package com.willowtreeapps.spruce.sort;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SortFunction {
    /** A child and the delay (ms) after which its animations start. */
    public static final class SpruceTimedView {
        private final View view;
        private final long timeOffset;

        public SpruceTimedView(View view, long timeOffset) {
            this.view = view;
            this.timeOffset = timeOffset;
        }

        public View getView() {
            return view;
        }

        public long getTimeOffset() {
            return timeOffset;
        }
    }

    public abstract List<SpruceTimedView> getViewListWithTimeOffsets(ViewGroup parent, List<View> children);
}
