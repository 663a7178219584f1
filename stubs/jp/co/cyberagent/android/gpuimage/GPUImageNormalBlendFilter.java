/*
 * Stand-in for GPUImage's GPUImageNormalBlendFilter, written from this project's callers only (no
 * library source): lays the second input over the first by its alpha. It keeps its parameters as
 * set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageNormalBlendFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }
}
