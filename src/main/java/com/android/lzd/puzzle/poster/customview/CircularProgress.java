/*
 * Draws a gray 270-degree arc inset by its stroke width. On each draw while visible, it moves the
 * arc's start by 10 degrees and asks for the next animation frame, so drawing itself drives the
 * spin.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc that turns while the view is shown.
 */
public class CircularProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, but at least 2 px: a 100x60 view gets 6, a
        // 15x15 view gets 2.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the bounds, so insetting by a full stroke keeps the arc inside
        // the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
        // one step per frame while visible
        if (getVisibility() == VISIBLE) {
            // The modulo keeps the start angle at 0, 10, … 350, so 36 frames make one full turn.
            startAngle = (startAngle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
