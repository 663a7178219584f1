package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Same shape as PintuBeean. The accessors read and write the public preferredAspectRatio
 * and slicer fields, so either path changes the same value.
 */
public class PuzzleBeean implements Serializable {
    public PreferredAspectRatioBean preferredAspectRatio;
    public SlicerBean slicer;

    public PreferredAspectRatioBean getPreferredAspectRatio() {
        return preferredAspectRatio;
    }

    public void setPreferredAspectRatio(PreferredAspectRatioBean preferredAspectRatio) {
        this.preferredAspectRatio = preferredAspectRatio;
    }

    public SlicerBean getSlicer() {
        return slicer;
    }

    public void setSlicer(SlicerBean slicer) {
        this.slicer = slicer;
    }

    @Override
    public String toString() {
        return "PuzzleBeean{" +
                "mPreferredAspectRatioBean=" + preferredAspectRatio +
                ", mSlicerBean=" + slicer +
                '}';
    }
}
