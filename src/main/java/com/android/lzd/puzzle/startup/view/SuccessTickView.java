/*
 * Draws a check mark whose two strokes are scaled by tickProgress, a fraction from 0 to 1 that a
 * custom Animation updates every frame. The fraction starts at 1, so the tick is fully drawn until
 * an animation is started, and the stroke width follows the view's width.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.lzd.puzzle.R;

/**
 * The tick of the success type: startTickAnimation draws its short leg, then its long leg.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickProgress = 1f;

    public SuccessTickView(Context context) {
        super(context);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(getResources().getColor(R.color.success_stroke_color));
        paint.setStrokeWidth(w / 12);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // corner of the tick at (0.4w, 0.7h); short leg from (0.2w, 0.5h), long leg to (0.8w, 0.3h)
        float shortPart = Math.min(tickProgress * 3, 1f);
        // The short leg uses the first third of the interpolated time and the long leg the
        // remaining two thirds: at 0.5, shortPart is 1 and longPart is (1.5 - 1) / 2 = 0.25.
        float longPart = Math.max(0f, (tickProgress * 3 - 1) / 2);
        canvas.drawLine(0.2f * w, 0.5f * h, (0.2f + 0.2f * shortPart) * w, (0.5f + 0.2f * shortPart) * h, paint);
        if (longPart > 0) {
            canvas.drawLine(0.4f * w, 0.7f * h, (0.4f + 0.4f * longPart) * w, (0.7f - 0.4f * longPart) * h, paint);
        }
    }

    public void startTickAnimation() {
        // Starts from an empty tick so both strokes grow from nothing.
        tickProgress = 0;
        invalidate();
        Animation tickAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                tickProgress = interpolatedTime;
                invalidate();
            }
        };
        tickAnim.setDuration(750);
        tickAnim.setStartOffset(100);
        startAnimation(tickAnim);
    }
}
