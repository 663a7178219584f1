/*
 * Draws a circular progress indicator whose motion is driven by the uptime elapsed between frames
 * rather than by a timer. Each onDraw measures the time since the previous draw, advances the spin
 * angle or the shown progress by it, and calls invalidate to ask for the next frame while
 * something still moves. Setters that change size call requestLayout so onMeasure recomputes; the
 * others call invalidate. lastDrawTime is shared by both modes and reset to zero whenever motion
 * starts, so the first frame does not jump.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rim circle with a bar over it. Spinning, a quarter arc turns spinSpeed rounds a second;
 * otherwise the bar grows from the top to progress (0..1) at the same speed, or jumps there with
 * setInstantProgress. getProgress is -1 while spinning.
 */
public class ProgressWheel extends View {

    private int circleRadius = 28;
    private int barWidth = 4;
    private int rimWidth = 4;
    private int barColor = 0xAA000000;
    private int rimColor = 0x00FFFFFF;
    private float spinSpeed = 0.75f;

    private boolean spinning;
    private float angle;
    private float progress;
    private float targetProgress;
    private long lastDrawTime;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stroke is centred on the radius, so half the bar width spills out on each side; with
        // the defaults the wheel asks for 2 * 28 + 4 = 60 px plus padding.
        int size = 2 * circleRadius + barWidth;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - circleRadius, cy - circleRadius, cx + circleRadius, cy + circleRadius);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setColor(rimColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(barColor);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);

        long now = SystemClock.uptimeMillis();
        // Rounds turned since the last frame: 40 ms at 0.75 rounds a second gives 0.03, which is
        // 10.8 degrees while spinning or 3% of progress otherwise. It is zero on the first frame
        // after a reset.
        float turned = lastDrawTime == 0 ? 0 : (now - lastDrawTime) / 1000f * spinSpeed;
        lastDrawTime = now;
        if (spinning) {
            angle = (angle + turned * 360) % 360;
            // Angle 0 of drawArc points right, so subtracting 90 makes the quarter arc start from
            // the top.
            canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
            invalidate();
        } else {
            if (progress < targetProgress) {
                // Progress rises by the same fraction per second, so 0 to 1 takes about 1.33 s at
                // 0.75, and the min keeps it from overshooting the target.
                progress = Math.min(targetProgress, progress + turned);
                invalidate();
            } else if (progress > targetProgress) {
                // A lower target is shown at once with no backward animation, and no further frame
                // is requested.
                progress = targetProgress;
            }
            canvas.drawArc(bounds, -90, progress * 360, false, barPaint);
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void startSpinning() {
        lastDrawTime = 0;
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        targetProgress = 0;
        invalidate();
    }

    public void reset() {
        stopSpinning();
    }

    public float getProgress() {
        // Returns the target, not the value being drawn, so it can be ahead of the bar while the
        // bar animates.
        return spinning ? -1 : targetProgress;
    }

    public void setProgress(float progress) {
        if (spinning) {
            stopSpinning();
        }
        lastDrawTime = 0;
        targetProgress = Math.min(progress, 1f);
        invalidate();
    }

    public void setInstantProgress(float progress) {
        spinning = false;
        this.progress = targetProgress = Math.min(progress, 1f);
        invalidate();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        requestLayout();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        requestLayout();
    }
}
