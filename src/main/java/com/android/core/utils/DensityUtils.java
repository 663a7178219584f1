/*
 * Returns PuzzleTemplateUtils.dpToPx(dp) unchanged.
 */
package com.android.core.utils;

public class DensityUtils {
    public static int dpToPx(int dp) {
        return PuzzleTemplateUtils.dpToPx(dp);
    }
}
