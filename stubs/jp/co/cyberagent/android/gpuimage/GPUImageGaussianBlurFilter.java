/*
 * Stand-in for GPUImage's GPUImageGaussianBlurFilter, written from this project's callers only (no
 * library source): a Gaussian blur; blurSize scales the sample step. It keeps its parameters as
 * set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize = 1f;

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }
}
