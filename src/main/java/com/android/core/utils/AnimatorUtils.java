package com.android.core.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

public class AnimatorUtils {

    /**
     * Scrolls from start to end + deltaWidth; reverse runs the other way.
     */
    public static Animator createScrollAnimator(HorizontalScrollView scrollView, int start, int end, int deltaWidth, boolean reverse) {
        int from = start;
        int to = end + deltaWidth;
        return reverse ? ObjectAnimator.ofInt(scrollView, "scrollX", to, from)
                : ObjectAnimator.ofInt(scrollView, "scrollX", from, to);
    }

    /**
     * Slides the item up into place from offsetPx below it; reverse slides it down by offsetPx.
     * decelerate eases the end of the slide.
     */
    public static Animator createItemAnimator(View item, int offsetPx, int durationMs, boolean reverse, boolean decelerate) {
        ObjectAnimator animator = reverse ? ObjectAnimator.ofFloat(item, "translationY", 0, offsetPx)
                : ObjectAnimator.ofFloat(item, "translationY", offsetPx, 0);
        animator.setDuration(durationMs);
        if (decelerate) {
            animator.setInterpolator(new DecelerateInterpolator());
        }
        return animator;
    }
}
