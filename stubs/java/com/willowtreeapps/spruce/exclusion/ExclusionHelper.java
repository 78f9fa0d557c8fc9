/* Stand-in for Spruce's ExclusionHelper: the children of a view group that take part in an animation. */
package com.willowtreeapps.spruce.exclusion;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ExclusionHelper {
    /** The group's current children, in order (none are excluded here). */
    public List<View> filterViews(ViewGroup viewGroup) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            children.add(viewGroup.getChildAt(i));
        }
        return children;
    }
}
