package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Same shape as PuzzleBeean. The "m"-named accessors read and write the public
 * preferredAspectRatio and slicer fields, so either path changes the same value.
 */
public class PintuBeean implements Serializable {
    public PreferredAspectRatioBean preferredAspectRatio;
    public SlicerBean slicer;

    public PreferredAspectRatioBean getmPreferredAspectRatioBean() {
        return preferredAspectRatio;
    }

    public void setmPreferredAspectRatioBean(PreferredAspectRatioBean mPreferredAspectRatioBean) {
        this.preferredAspectRatio = mPreferredAspectRatioBean;
    }

    public SlicerBean getmSlicerBean() {
        return slicer;
    }

    public void setmSlicerBean(SlicerBean mSlicerBean) {
        this.slicer = mSlicerBean;
    }

    @Override
    public String toString() {
        return "PintuBeean{" +
                "mPreferredAspectRatioBean=" + preferredAspectRatio +
                ", mSlicerBean=" + slicer +
                '}';
    }
}
