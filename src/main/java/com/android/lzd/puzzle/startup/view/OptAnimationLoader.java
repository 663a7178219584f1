/*
 * Thin static wrapper that inflates an animation resource through AnimationUtils for the dialog
 * views in this package.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialog animations from res/anim.
 */
class OptAnimationLoader {

    static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
