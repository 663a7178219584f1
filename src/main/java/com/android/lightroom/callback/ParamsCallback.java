package com.android.lightroom.callback;

/**
 * Receives the tilt-shift settings: type (0 none, 1 around a point, 2 along a line), centre,
 * sharp and blurred distances, line angle in radians and the width/height ratio.
 */
public interface ParamsCallback {
    void apply(int tiltShiftType, float centerX, float centerY, float farthestClearArea,
               float nearestBlurArea, float rotationAngle, float aspectRatio);
}
