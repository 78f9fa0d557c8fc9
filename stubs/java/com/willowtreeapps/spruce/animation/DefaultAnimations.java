/* Stand-in for Spruce's DefaultAnimations: animator templates that Spruce copies onto each child. */
package com.willowtreeapps.spruce.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public final class DefaultAnimations {
    private static final long DURATION = 800;

    private DefaultAnimations() {
    }

    /** Alpha 0 to 1. */
    public static Animator dynamicFadeIn(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION);
    }

    /** Slides up into place from a tenth of the view's height (or 40 dp) below. */
    public static Animator dynamicTranslationUpwards(View view) {
        float from = view.getHeight() > 0 ? view.getHeight() / 10f : 40f * view.getResources().getDisplayMetrics().density;
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, 0f)).setDuration(DURATION);
    }
}
