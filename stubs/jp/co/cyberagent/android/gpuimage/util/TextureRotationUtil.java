/*
 * Stand-in for GPUImage's TextureRotationUtil, written from this project's callers only (no
 * library source): the texture coordinates of the four corners (bottom-left, bottom-right,
 * top-left, top-right of the screen quad) for a rotation and flips.
 */
package jp.co.cyberagent.android.gpuimage.util;

import jp.co.cyberagent.android.gpuimage.Rotation;

public class TextureRotationUtil {

    private TextureRotationUtil() {
    }

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // Corner coordinates (u, v) before any turn; each 90 degree turn moves them one corner on.
        float[][] corners = {{0f, 1f}, {1f, 1f}, {1f, 0f}, {0f, 0f}};
        int[] order = {0, 1, 3, 2};
        int turn = rotation.ordinal();
        float[] result = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] c = corners[(order[i] + turn) % 4];
            result[i * 2] = flipHorizontal ? 1f - c[0] : c[0];
            result[i * 2 + 1] = flipVertical ? 1f - c[1] : c[1];
        }
        return result;
    }
}
