/*
 * Stand-in for GPUImage's GPUImageExposureFilter, written from this project's callers only (no
 * library source): scales the colour by 2 to the power of the exposure. It keeps its parameters as
 * set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float mExposure;

    public GPUImageExposureFilter() {
        this(0f);
    }

    public GPUImageExposureFilter(float exposure) {
        mExposure = exposure;
    }

    public void setExposure(float exposure) {
        mExposure = exposure;
    }
}
