/*
 * Stand-in for GPUImage's GPUImageWhiteBalanceFilter, written from this project's callers only (no
 * library source): shifts the colour temperature (5000 = neutral). It keeps its parameters as set
 * and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float mTemperature = 5000f;

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }
}
