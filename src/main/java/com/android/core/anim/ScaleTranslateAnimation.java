/*
 * Animates a view's scale and translation from the values the view has when the animation is built
 * to the given end values. Each frame writes the interpolated values straight onto the view's own
 * properties instead of into the Transformation, so the view keeps the end state after the
 * animation stops.
 */
package com.android.core.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleTranslateAnimation extends Animation {
    private android.view.View target = null;
    private float startScaleX = 1.0F;
    private float startScaleY = 1.0F;
    private float endScaleX = 1.0F;
    private float endScaleY = 1.0F;
    private float startTranslationX = 0.0F;
    private float startTranslationY = 0.0F;
    private float endTranslationX = 0.0F;
    private float endTranslationY = 0.0F;

    public ScaleTranslateAnimation(android.view.View target, float scaleX, float scaleY, float translationX, float translationY) {
        this.target = target;

        // Start values are read here, not when the animation starts. Any change made to the view
        // in between is overwritten by the first frame.
        startScaleX = target.getScaleX();
        startScaleY = target.getScaleY();
        startTranslationX = target.getTranslationX();
        startTranslationY = target.getTranslationY();

        endScaleX = scaleX;
        endScaleY = scaleY;
        endTranslationX = translationX;
        endTranslationY = translationY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear blend between start and end. With start 1, end 2 and interpolatedTime 0.25,
        // scaleX is 1 + (2 - 1) * 0.25 = 1.25.
        float scaleX = startScaleX + (endScaleX - startScaleX) * interpolatedTime;
        float scaleY = startScaleY + (endScaleY - startScaleY) * interpolatedTime;
        float translationX = startTranslationX + (endTranslationX - startTranslationX) * interpolatedTime;
        float translationY = startTranslationY + (endTranslationY - startTranslationY) * interpolatedTime;

        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        target.setTranslationX(translationX);
        target.setTranslationY(translationY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Both flags report that every frame changes the view's geometry.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return true;
    }

}
