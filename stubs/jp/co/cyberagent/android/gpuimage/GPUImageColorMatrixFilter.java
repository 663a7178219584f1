/*
 * Stand-in for GPUImage's GPUImageColorMatrixFilter, written from this project's callers only (no
 * library source): multiplies the colour by a 4x4 matrix. It keeps its parameters as set and draws
 * nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private float[] mColorMatrix = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public void setColorMatrix(float[] colorMatrix) {
        mColorMatrix = colorMatrix;
    }
}
