/*
 * Blends the output of a preset filter group with this group's own input, using a dissolve filter.
 * setPresetFilters must run before the first draw, since it adds the preset group and then the
 * dissolve filter, and onDraw calls the preset group directly. Each draw runs the presets and
 * takes their output from the root's framebuffer texture just before the dissolve filter's index.
 * That output becomes the dissolve filter's second input, while the original texture is its first.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import com.android.core.utils.Logger;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class DissolveFilterGroup extends GPUImageFilterGroup{
    private GPUImageDissolveBlendFilter dissolveBlendFilter = new GPUImageDissolveBlendFilter();
    private GPUImageFilterGroup presetFilterGroup;

    public DissolveFilterGroup() {
        init();
    }

    public void setPresetFilters(GPUImageFilterGroup presetFilters) {
        this.presetFilterGroup = presetFilters;
        addFilter(presetFilterGroup);
        addFilter(dissolveBlendFilter);
    }

    public void setMix(float mix) {
        dissolveBlendFilter.setMix(mix);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        GPUImageFilterGroup rootFilter = getRoot();
        int[] frameBuffers = rootFilter.mFrameBuffers;
        int[] frameBufferTextures = rootFilter.mFrameBufferTextures;

        if (frameBuffers != null && frameBufferTextures != null && mMergedFilters != null) {
            Logger.debug("presetFilters.getIndex() "+ presetFilterGroup.getIndex());
            presetFilterGroup.onDraw(textureId, cubeBuffer, textureBuffer);

            int index = dissolveBlendFilter.getIndex();
            // The preset output sits one slot before the dissolve filter, so an index of 3 reads
            // frameBufferTextures[2].
            int textureId2 = frameBufferTextures[index - 1];

            GPUImageFilterGroup parentFilter = getParent();
            // Only a nested group renders into its own root framebuffer slot; a top-level group
            // draws into whatever framebuffer is bound.
            if (parentFilter != null) {
                Logger.debug("不是rootFilter");
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[dissolveBlendFilter.getIndex()]);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
            }

            // 设置第二个纹理
            if (dissolveBlendFilter.filterSourceTexture2 == -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                // Only the first draw sets the second texture; later frames keep it while it is
                // not -1.
                dissolveBlendFilter.filterSourceTexture2 = textureId2;
            }
            dissolveBlendFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }
}
