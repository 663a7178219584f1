/*
 * Composes the input image through five GPU passes held in one filter group. The constructor
 * registers exposure, tone-curve, lookup, dissolve-blend and mask-shader children. onDraw then
 * runs them in that order. The exposure result feeds the tone curve. The original input feeds the
 * lookup and dissolve passes. The mask shader combines the original, the dissolve result and the
 * tone-curve result. setMix is the only runtime control, and each blend pass gets its second input
 * wired on the first frame drawn.
 */
package com.android.lightroom.core.compose;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Base64;

import com.android.core.utils.Logger;
import com.android.lightroom.core.BaseShaderFilter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * 合成滤镜用特殊滤镜
 */
public class ComposeFilter extends GPUImageFilterGroup {
    /**
     * Exposure passed to the exposure child at construction. Changing this field afterwards does
     * not reach the child.
     */
    float exposure = -1.5f;

    private GPUImageExposureFilter exposureFilter;

    private ToneCurveFilter toneCurveFilter;

    private GPUImageLookupFilter lookupFilter;

    private GPUImageDissolveBlendFilter dissolveFilter;

    private BaseShaderFilter maskFilter;

    /**
     * Kept in step with the dissolve child by setMix. With 0, GPUImage's dissolve blend returns
     * its first input unchanged, so the dissolve output is a copy of the original image.
     */
    private float mix = 0f;

    /**
     * The fragment shader computes mix(texture1.rgb, texture2.rgb, 1.0 - texture3.b) and forces
     * alpha to 1. All three textures are sampled at the first coordinate. onDraw binds the
     * dissolve output as texture2 and the tone-curve output as texture3. For example, a tone-curve
     * blue of 0.25 gives weight 0.75, so the pixel is 25% original and 75% dissolve output. A blue
     * of 1.0 keeps the original, and 0.0 takes the dissolve output fully.
     */
    private final String blendShader = ""
        + "precision lowp float;\n"
        + " varying highp vec2 textureCoordinate;\n"
        + " varying highp vec2 textureCoordinate2;\n"
        + " varying highp vec2 textureCoordinate3;\n"
        + " \n"
        + " uniform sampler2D inputImageTexture;\n"
        + " uniform sampler2D inputImageTexture2;\n"
        + " uniform sampler2D inputImageTexture3;\n"
        + " \n"
        + " void main() {\n"
        + "     vec4 image = texture2D(inputImageTexture, textureCoordinate);\n"
        + "     vec4 toneCurvedImage = texture2D(inputImageTexture2, textureCoordinate);\n"
        + "     vec4 mask = texture2D(inputImageTexture3, textureCoordinate);\n"
        + "     gl_FragColor = vec4(mix(image.rgb,toneCurvedImage.rgb,1.0 - mask.b),1.0);\n"
        + " }";

    /**
     * Children are added in the order onDraw expects: exposure, tone curve, lookup, dissolve,
     * mask. Each child's framebuffer slot is read through getIndex, so that lookup relies on this
     * registration.
     */
    public ComposeFilter() {
        Logger.log("WLGPUComposeFilter init");
        // 暴光
        {
            exposureFilter = new GPUImageExposureFilter(exposure);
            exposureFilter.setExposure(exposure);
            addFilter(exposureFilter);
        }
        // 曲线
        {
            toneCurveFilter = new ToneCurveFilter();
            addFilter(toneCurveFilter);
        }
        // LUT
        {
            lookupFilter = new GPUImageLookupFilter();
            // The embedded string is decoded at each construction, and the bytes become the lookup
            // table bitmap for the lookup child.
            byte[] lut = Base64.decode(lutBase64, Base64.DEFAULT);
            lookupFilter.setBitmap(BitmapFactory.decodeByteArray(lut, 0, lut.length));
            addFilter(lookupFilter);
        }
        // Mix
        {
            dissolveFilter = new GPUImageDissolveBlendFilter();
            dissolveFilter.setMix(mix);
            addFilter(dissolveFilter);
        }
        // Mask
        {
            maskFilter = new BaseShaderFilter(blendShader);
            addFilter(maskFilter);
        }
    }

    public static final String lutBase64 = "iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAIAAAB7GkOtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyNpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChNYWNpbnRvc2gpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxNkVCM0E0OTQzNDExRTRBODc2Qjc1MkI3NzBGNDUxIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxNkVCM0E1OTQzNDExRTRBODc2Qjc1MkI3NzBGNDUxIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDE2RUIzQTI5NDM0MTFFNEE4NzZCNzUyQjc3MEY0NTEiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDE2RUIzQTM5NDM0MTFFNEE4NzZCNzUyQjc3MEY0NTEiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6e7wYBAAAI1klEQVR42uzdUYrjVhRFUcl6liz5M3MIGUlD5j+h0G7cVH67Psw7Zy1MUySQqC5Fb+5T2VqXZdmWZbxe9/drf72OZXksy/l6/frier+er9f1/lfH+7V/+Y+ML6/b6/+yvb749Vrff379Ynl/8fvr339+/eL//3Cb/PqH6//o9d9dv+v/xvXvU1//+PlfBaDP+NkXAAQAgJoA3A0BQAAAEAAA0gOwGwKAAABQFIDDEAA6A/AwBIDOAJyGACAAABQFwBEQgA0AgKYAXIYAIAAACAAA6QF4GgKAAABQFABHQAClAfBroAClAfBGMIDSAPg0UAABAEAAAIgPgCeCAZQGwEPhAQQAAAEAID4AwxAABAAAAQBAAACIDMDNEAA6A7AZAoAAAFAUAEdAAAIAgAAAEB+A1RAAbAAA2AAAEAAAIgPgCAjABgCAAAAQzgEQgA0AAAEAQAAAyOQeAIANAAAbAAA2AABsAAAIAACzcwQEYAMAQAAAEAAAMrkHAGADAEAAAIg3lvXvyb+FY/Lrf0x+/afr9/NTPP9r8gBsKgjQuQEMQwAQAACKAnA3BAABAEAAAEgPwG4IAAIAQFEADkMA6AzAwxAAOgNwGgKAAABQFABHQAA2AACaAnAZAoAAACAAAKQH4GkIAAIAQFEAHAEBlAbAr4EClAbAG8EASgPg00ABBAAAAQAgPgCeCAZQGgAPhQcQAAAEAID4AAxDABAAAAQAAAEAIDIAN0MA6AzAZggAAgBAUQAcAQEIAAACAEB8AFZDALABAGADAEAAAIgMgCMgABsAAAIAQDgHQAA2AAAEAAABACCTewAANgAAbAAA2AAAsAEAIAAAzM4REIANAAABAEAAAMjkHgCADQAAAQAg3ljWH5N/C9fk1/90/X5+vuGc/Pofk1//MXkANhUE6NwAhiEACAAARQG4GwKAAAAgAACkB2A3BAABAKAoAIchAHQG4GEIAJ0BOA0BQAAAKAqAIyAAGwAATQG4DAFAAAAQAADSA/A0BAABAKAoAI6AAEoD4NdAAUoD4I1gAKUB8GmgAAIAgAAAEB8ATwQDKA2Ah8IDCAAAAgBAfACGIQAIAAACAIAAABAZgJshAHQGYDMEAAEAoCgAjoAABAAAAQAgPgCrIQDYAACwAQAgAABEBsAREIANAAABACCcAyAAGwAAAgCAAACQyT0AABsAADYAAGwAANgAABAAAGbnCAjABgCAAAAgAABkcg8AwAYAgAAAEG8s67+TfwvH5Ne/T379d9fv+r/1V5Dr/+TVbyoI0LkBDEMAEAAAigJwNwQAAQBAAABID8BuCAACAEBRAA5DAOgMwMMQADoDcBoCgAAAUBQAR0AANgAAmgJwGQKAAAAgAACkB+BpCAACAEBRABwBAZQGwK+BApQGwBvBAEoD4NNAAQQAAAEAID4AnggGUBoAD4UHEAAABACA+AAMQwAQAAAEAAABACAyADdDAOgMwGYIAAIAQFEAHAEBCAAAAgBAfABWQwCwAQBgAwBAAACIDIAjIAAbAAACAEA4B0AANgAABAAAAQAgk3sAADYAAGwAANgAALABACAAAMzOERCADQAAAQBAAADI5B4AgA0AAAEAIN5Y1n+m/xY0+JM21+/nx/VP+7fn7D//APxhAIYhAAgAAEUBuBsCgAAAIAAApAdgNwQAAQCgKACHIQB0BuBhCACdATgNAUAAACgKgCMgABsAAE0BuAwBQAAAEAAA0gPwNAQAAQCgKACOgABKA+DXQAFKA+CNYAClAfBpoAACAIAAABAfAE8EAygNgIfCAwgAAAIAQHwAhiEACAAAAgCAAAAQGYCbIQB0BmAzBAABAKAoAI6AAAQAAAEAID4AqyEA2AAAsAEAIAAARAbAERCADQAAAQAgnAMgABsAAAIAgAAAkMk9AAAbAAA2AABsAADYAAAQAABm5wgIwAYAgAAAIAAAZHIPAMAGAIAAABBvLOtfGvZRq+v38+Pnhw8FYDMEgM4ADEMAEAAAigJwNwQAAQBAAABID8BuCAACAEBRAA5DAOgMwMMQADoDcBoCgAAAUBQAR0AANgAAmgJwGQKAAAAgAACkB+BpCAACAEBRABwBAZQGwK+BApQGwBvBAEoD4NNAAQQAAAEAID4AnggGUBoAD4UHEAAABACA+AAMQwAQAAAEAAABACAyADdDAOgMwGYIAAIAQFEAHAEBCAAAAgBAfABWQwCwAQBgAwBAAACIDIAjIAAbAAACAEA4B0AANgAABAAAAQAgk3sAADYAAGwAANgAALABACAAAMzOERCADQAAAQBAAADI5B4AgA0AAAEAIN5Y1nPyb2F1/Zi/+fNHAdgMAaAzAMMQAAQAgKIA3A0BQAAAEAAA0gOwGwKAAABQFIDDEAA6A/AwBIDOAJyGACAAABQFwBEQgA0AgKYAXIYAIAAACAAA6QF4GgKAAABQFABHQAClAfBroAClAfBGMIDSAPg0UAABAEAAAIgPgCeCAZQGwEPhAQQAAAEAID4AwxAABAAAAQBAAACIDMDNEAA6A7AZAoAAAFAUAEdAAAIAgAAAEB+A1RAAbAAA2AAAEAAAIgPgCAjABgCAAAAQzgEQgA0AAAEAQAAAyOQeAIANAAAbAAA2AABsAAAIAACzcwQEYAMAQAAAEAAAMrkHAGADAEAAAIg3lnVM/i04w6KZn3++E4DNEAA6AzAMAUAAACgKwN0QAAQAAAEAID0AuyEACAAARQE4DAGgMwAPQwDoDMBpCAACAEBRABwBAdgAAGgKwGUIAAIAgAAAkB6ApyEACAAARQFwBARQGgC/BgpQGgBvBAMoDYBPAwUQAAAEAID4AHgiGEBpADwUHkAAABAAAOIDMAwBQAAAEAAABACAyADcDAGgMwCbIQAIAABFAXAEBCAAAAgAAPEBWA0BwAYAgA0AAAEAIDIAjoAAbAAACAAA4RwAAdgAABAAAAQAgEzuAQDYAACwAQBgAwDABgCAAAAwO0dAADYAAAQAAAEAIJN7AAA2AAAEAIB4/wkwAM9RGTujMBw7AAAAAElFTkSuQmCC";

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Nothing is rendered until the group is initialized. Queued tasks, such as uniform
        // updates from setMix, run before any pass reads them.
        if (isInitialized()) {
            runPendingOnDrawTasks();

            getRoot();

            // Exposure Filter
            int[] frameBuffers = mFrameBuffers;
            int[] frameBufferTextures = mFrameBufferTextures;

            int toneCurveOutputTexture;
            int lookupOutputTexture;
            int dissolveOutputTexture;

            // Both arrays come from the group's framebuffer setup, so no pass runs until the
            // framebuffers exist.
            if (frameBuffers != null && frameBufferTextures != null) {
                Logger.log(mMergedFilters.toString());
                if (mMergedFilters != null) {
                    // The exposure pass renders the original texture into its own slot and then
                    // restores the default framebuffer. The tone curve then reads that slot's
                    // texture.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[exposureFilter.getIndex()]);
                    GLES20.glClearColor(0, 0, 0, 0);
                    exposureFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // Tone Curve Filter
                    toneCurveFilter.onDraw(frameBufferTextures[exposureFilter.getIndex()], cubeBuffer, mGLTextureFlipBuffer);
                    // The tone curve is drawn from the exposure result with the flip buffer. It
                    // may span several slots, so its final output is the last of them. For
                    // example, index 1 with size 3 gives slot 3.
                    toneCurveOutputTexture = frameBufferTextures[toneCurveFilter.getIndex() + toneCurveFilter.getSize() - 1];
                    // Lookup Filter
                    {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[lookupFilter.getIndex()]);
                        GLES20.glClearColor(0, 0, 0, 0);
                        // The lookup pass reads the original texture, not the exposure or
                        // tone-curve result. Only the tone-curve branch sees the exposure change.
                        lookupFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        lookupOutputTexture = frameBufferTextures[lookupFilter.getIndex()];
                    }
                    // Dissolve Filter
                    {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[dissolveFilter.getIndex()]);
                        GLES20.glClearColor(0, 0, 0, 0);
                        // The second input is wired only while it is still -1, which means on the
                        // first drawn frame. Later frames keep using the same lookup texture id.
                        if (dissolveFilter.filterSourceTexture2 == -1) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            dissolveFilter.filterSourceTexture2 = lookupOutputTexture;
                        }
                        // The dissolve pass blends the original texture with the lookup output by
                        // the current mix. Its result lands in the dissolve slot for the mask
                        // pass.
                        dissolveFilter.onDraw(textureId, cubeBuffer, mGLTextureFlipBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        dissolveOutputTexture = frameBufferTextures[dissolveFilter.getIndex()];
                    }
                    // Mask Filter: the last pass draws the composed image into the framebuffer
                    // the passes above leave bound, the default one, not into a slot of this group.
                    {
                        // The mask's second input is the dissolve result. Like the dissolve input,
                        // it is wired once and then reused.
                        if (maskFilter.filterSourceTexture2 == -1) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            maskFilter.filterSourceTexture2 = dissolveOutputTexture;
                        }
                        // The mask's third input is the tone-curve result. Its blue channel sets
                        // how much of the dissolve result replaces the original.
                        if (maskFilter.filterSourceTexture3 == -1) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                            maskFilter.filterSourceTexture3 = toneCurveOutputTexture;
                        }
                        // The first input is the untouched original texture. The output is
                        // therefore always a blend of the original with the dissolve result,
                        // weighted per pixel by the tone curve.
                        maskFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                    }
                }
            }

        }
    }

    /**
     * 设置溶解混合强度
     *
     * @param percent 混合比例
     */
    public void setMix(float percent) {
        // The child is created in the constructor, so this can be called at any time after
        // construction. Values are passed through unchanged without clamping.
        this.mix = percent;
        dissolveFilter.setMix(percent);
    }
}
