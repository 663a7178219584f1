/*
 * Same delegation as DensityUtils: returns PuzzleTemplateUtils.dpToPx(dp) unchanged.
 */
package com.android.core.utils;

public class DisplayUtils {
    public static int dpToPx(int dp) {
        return PuzzleTemplateUtils.dpToPx(dp);
    }
}
