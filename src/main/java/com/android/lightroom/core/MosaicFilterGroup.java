/*
 * Pixelates the input where a mask says so and keeps it sharp elsewhere. The pixelation filter
 * renders into the root group's framebuffer at its own index. That texture becomes the mosaic
 * input of MaskedMosaicFilter, which mixes it with the original by the mask. enable and disable
 * switch the pixelation pass on and off, and each draw reads the flag.
 */
package com.android.lightroom.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import com.android.core.utils.Logger;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class MosaicFilterGroup extends GPUImageFilterGroup {
    private MaskedMosaicFilter mosaicFilter = new MaskedMosaicFilter();
    private GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
    private boolean enabled;// 是否启用像素化
    private int mosaicTexture;// 马赛克
    private Bitmap maskBitmap;

    public MosaicFilterGroup() {
        addFilter(pixelationFilter);
        addFilter(mosaicFilter);
        enabled = true;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    // 设置马赛克蒙版bitmap
    public void setMaskBitmap(Bitmap bitmap){
        mosaicFilter.setMaskBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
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

        // Nothing is drawn until the root group has framebuffers and this group has merged
        // filters.
        if (frameBuffers != null && frameBufferTextures != null && mMergedFilters != null) {
            // With pixelation off the input stands in for the mosaic, so the blend gives it back
            // unchanged.
            int textureId2 = textureId;
            if (enabled) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[pixelationFilter.getIndex()]);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                pixelationFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                int index = pixelationFilter.getIndex();
                // The pixelated frame is read from the same slot it was just drawn into.
                textureId2 = frameBufferTextures[index];

                Logger.debug("mPixelationEnabled");
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // Assigned directly on every frame, unlike setMosaicTexture, which would keep only the
            // first texture.
            mosaicFilter.mosaicTexture = textureId2;
            // Drawn into the framebuffer bound now (the default one after the pixelation pass),
            // with the original texture as sharp input.
            mosaicFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        }

    }

    @Override
    public boolean mergeAble() {
        return false;
    }

}
