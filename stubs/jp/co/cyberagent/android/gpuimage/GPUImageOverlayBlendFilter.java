/*
 * Stand-in for GPUImage's GPUImageOverlayBlendFilter, written from this project's callers only (no library
 * source): overlay blend of the second input onto the first. It keeps its parameters as set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageOverlayBlendFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }
}
