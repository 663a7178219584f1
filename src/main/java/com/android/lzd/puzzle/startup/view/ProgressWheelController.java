/*
 * Keeps the desired look and state of a ProgressWheel and mirrors it onto the wheel once one is
 * attached. Every setter stores its value and then calls applyToWheel, which compares each stored
 * value with what the wheel reports and calls the wheel's setter only where they differ. Values
 * set before a wheel exists are kept and pushed in one pass by setProgressWheel, so callers may
 * configure it early. With no wheel attached, every setter only updates the fields.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;

import com.android.lzd.puzzle.R;

class ProgressWheelController {

    private ProgressWheel progressWheel;

    /**
     * Starts true, so attaching a wheel starts it spinning unless stopSpinning ran first.
     */
    private boolean spinning = true;
    private float spinSpeed = .75f;

    private int barWidth;
    private int barColor;

    private int rimWidth;
    private int rimColor;

    private boolean instantProgress;
    private float progress;

    private int circleRadius;

    ProgressWheelController(Context context) {
        // One pixel wider than the shared circle stroke dimension; a 3 px dimension gives a 4 px
        // bar.
        barWidth = context.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1;
        barColor = context.getResources().getColor(R.color.success_stroke_color);

        rimWidth = 0;
        rimColor = 0;

        instantProgress = false;
        // -1 is the starting progress pushed on first attach unless a setter replaces it.
        progress = -1;

        circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        applyToWheel();
    }

    private void applyToWheel() {
        if (progressWheel != null) {
            // Only a mismatch calls the wheel, so repeated start or stop calls leave a wheel
            // already in that state untouched.
            if (!spinning && progressWheel.isSpinning()) {
                progressWheel.stopSpinning();
            } else if(spinning && !progressWheel.isSpinning()) {
                progressWheel.startSpinning();
            }

            if (spinSpeed != progressWheel.getSpinSpeed()) {
                progressWheel.setSpinSpeed(spinSpeed);
            }

            if (barWidth != progressWheel.getBarWidth()) {
                progressWheel.setBarWidth(barWidth);
            }

            if (barColor != progressWheel.getBarColor()) {
                progressWheel.setBarColor(barColor);
            }

            if (rimWidth != progressWheel.getRimWidth()) {
                progressWheel.setRimWidth(rimWidth);
            }

            if (rimColor != progressWheel.getRimColor()) {
                progressWheel.setRimColor(rimColor);
            }

            // Exact float comparison; the instantProgress flag picks which of the wheel's two
            // progress setters gets the value. The flag persists, so when any other setter
            // triggers applyToWheel while progress still differs, the last mode is reused.
            if (progress != progressWheel.getProgress()) {
                if (instantProgress) {
                    progressWheel.setInstantProgress(progress);
                } else {
                    progressWheel.setProgress(progress);
                }
            }


            if (circleRadius != progressWheel.getCircleRadius()) {
                progressWheel.setCircleRadius(circleRadius);
            }
        }
    }

    /**
     * Resets only the wheel; the stored fields stay, so the next setter call pushes all differing
     * values back onto it.
     */
    public void resetWheel() {
        if (progressWheel != null) {
            progressWheel.reset();
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void startSpinning() {
        spinning = true;
        applyToWheel();
    }

    public void stopSpinning() {
        spinning = false;
        applyToWheel();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clearing the flag before applyToWheel sends this value through the wheel's setProgress
        // rather than setInstantProgress.
        instantProgress = false;
        this.progress = progress;
        applyToWheel();
    }

    public void setInstantProgress(float progress) {
        this.progress = progress;
        instantProgress = true;
        applyToWheel();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        applyToWheel();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        applyToWheel();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        applyToWheel();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        applyToWheel();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        applyToWheel();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
        applyToWheel();
    }

}
