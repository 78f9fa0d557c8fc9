/* Stand-in for Spruce's DefaultSort: children in their order, each started interObjectDelay ms after the previous. */
package com.willowtreeapps.spruce.sort;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DefaultSort extends SortFunction {
    private final long interObjectDelay;

    public DefaultSort(long interObjectDelay) {
        this.interObjectDelay = interObjectDelay;
    }

    @Override
    public List<SpruceTimedView> getViewListWithTimeOffsets(ViewGroup parent, List<View> children) {
        List<SpruceTimedView> timed = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            timed.add(new SpruceTimedView(children.get(i), i * interObjectDelay));
        }
        return timed;
    }
}
