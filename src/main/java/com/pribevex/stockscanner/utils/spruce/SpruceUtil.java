/*
 * Plays a staggered entrance animation on the children of a RecyclerView, fading them in and
 * moving them upward, and does nothing when the data list is empty or no child views are found.
 */
package com.pribevex.stockscanner.utils.spruce;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.exclusion.ExclusionHelper;
import com.willowtreeapps.spruce.sort.DefaultSort;

import java.util.List;

public class SpruceUtil
{
    /**
     * The list is only checked for size and its contents are never read. A null list would throw
     * on size(), so callers must pass a list even when it has no items.
     */
    public static <T> void initSpruce(RecyclerView recyclerView, List<T> list)
    {
        if(list.size() == 0)
            return;
        ExclusionHelper exclusionHelper = new ExclusionHelper();
        // An empty or null result means there are no laid-out children to animate, so the method
        // returns before building the animation.
        List<View> excludeList = exclusionHelper.filterViews(recyclerView); // all item view
        if(excludeList == null)
            return;
        if(excludeList.size() == 0)
            return;

        // The value 100 passed to DefaultSort spaces the start of each child's animation. Fade and
        // upward translation run together on each child.
        Spruce.SpruceBuilder builder = new Spruce.SpruceBuilder(recyclerView)
            .sortWith(new DefaultSort(100))
            .animateWith(
                DefaultAnimations.dynamicFadeIn(recyclerView),
                DefaultAnimations.dynamicTranslationUpwards(recyclerView)
            );
        builder.start();
    }
}
