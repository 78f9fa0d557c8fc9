/*
 * Stand-in for Spruce: copies the given animators onto every child of a view group and starts
 * them in the order (and with the delays) of the sort function.
 */
package com.willowtreeapps.spruce;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.willowtreeapps.spruce.exclusion.ExclusionHelper;
import com.willowtreeapps.spruce.sort.DefaultSort;
import com.willowtreeapps.spruce.sort.SortFunction;

import java.util.ArrayList;
import java.util.List;

public final class Spruce {
    private Spruce() {
    }

    public static class SpruceBuilder {
        private final ViewGroup viewGroup;
        private SortFunction sortFunction = new DefaultSort(0);
        private Animator[] animators = new Animator[0];

        public SpruceBuilder(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        public SpruceBuilder sortWith(SortFunction function) {
            sortFunction = function;
            return this;
        }

        public SpruceBuilder animateWith(Animator... animators) {
            this.animators = animators;
            return this;
        }

        /**
         * Starts a copy of every animator on every child, delayed by the child's sort offset; each
         * child takes its start values at once so it waits in its start state.
         */
        public List<Animator> start() {
            List<View> children = new ExclusionHelper().filterViews(viewGroup);
            List<Animator> started = new ArrayList<>();
            for (SortFunction.SpruceTimedView timed : sortFunction.getViewListWithTimeOffsets(viewGroup, children)) {
                for (Animator template : animators) {
                    Animator copy = template.clone();
                    copy.setTarget(timed.getView());
                    copy.setStartDelay(template.getStartDelay() + timed.getTimeOffset());
                    if (copy instanceof ValueAnimator) {
                        ((ValueAnimator) copy).setCurrentPlayTime(0);
                    }
                    copy.start();
                    started.add(copy);
                }
            }
            // Returns a list of the started copies; Spruce's own start() returns one Animator
            // instead.
            return started;
        }
    }
}
