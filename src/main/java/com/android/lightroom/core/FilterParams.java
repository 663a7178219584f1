package com.android.lightroom.core;

import com.android.core.utils.JsonUtils;

/**
 * Tilt-shift settings kept in a unit's bak string as JSON with these field names: mode (0 none,
 * 1 around a point, 2 along a line), centre, start and end distances, angle and intensity.
 */
public class FilterParams {
    public int mode;
    public float centerX;
    public float centerY;
    public float start;
    public float end;
    public float angle;
    public float intensity;

    /**
     * Null when bak is null or not such JSON.
     */
    public static FilterParams parse(String bak) {
        try {
            return JsonUtils.getInstance().fromJson(bak, FilterParams.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
