package com.android.lightroom.core;

import android.graphics.RectF;

/**
 * A crop: the kept region as fractions (0..1) of the image, the sample size the image was decoded
 * with and its rotation in degrees.
 */
public class CropState {
    private final RectF region;
    private final int sampleSize;
    private final int rotation;

    public CropState(RectF region, int sampleSize, int rotation) {
        this.region = region;
        this.sampleSize = sampleSize;
        this.rotation = rotation;
    }

    public RectF getRegion() {
        return region;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getRotation() {
        return rotation;
    }
}
