/*
 * Stand-in for GPUImage's GPUImageLookupFilter, written from this project's callers only (no
 * library source): maps each colour through the 512x512 lookup image given as the second input. It
 * keeps its parameters as set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public GPUImageLookupFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }
}
