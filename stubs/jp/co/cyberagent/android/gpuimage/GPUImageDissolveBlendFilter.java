/*
 * Stand-in for GPUImage's GPUImageDissolveBlendFilter, written from this project's callers only
 * (no library source): mixes the first input with the second by mix (0 = first, 1 = second). It
 * keeps its parameters as set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {
    private float mMix = 0.5f;

    public GPUImageDissolveBlendFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }

    public void setMix(float mix) {
        mMix = mix;
    }
}
