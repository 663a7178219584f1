/*
 * Runs a fixed chain of a mask pass, two blur passes and a colour pass over one input texture. The
 * constructor adds them in that order, and onInitialized pushes the stored blur size and whiten
 * level again so values set earlier reach the passes. onDraw renders every merged filter but the
 * last into framebuffer i and feeds that texture to the next one. The last filter draws into
 * whatever framebuffer is bound, and colorFilter is handed the first pass's output texture as its
 * source.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import com.android.core.utils.Logger;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class BlurFilterGroup extends GPUImageFilterGroup {

    private float blurSize = 1.0f;
    private int whitenLevel;

    private BlurPassFilter blurPassA = new BlurPassFilter();
    private BlurPassFilter blurPassB = new BlurPassFilter();
    private MaskFilter maskFilter = new MaskFilter();
    private ColorFilter colorFilter = new ColorFilter();

    public BlurFilterGroup() {
        super(new ArrayList<GPUImageFilter>());
        blurPassA.setBlurSize(1.0f);
        blurPassB.setBlurSize(1.0f);
        // Only the second blur pass carries this flag; both passes start at blur size 1.
        blurPassB.secondPass = true;
        addFilter(maskFilter);
        addFilter(blurPassA);
        addFilter(blurPassB);
        addFilter(colorFilter);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlurSize(blurSize);
        setWhitenLevel(whitenLevel);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        blurPassA.setBlurSize(blurSize);
        blurPassB.setBlurSize(blurSize);
    }

    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
        maskFilter.setWhitenLevel(whitenLevel);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized() || mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null){
            return;
        }
        int size = mMergedFilters.size();
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = mMergedFilters.get(i);
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            } else {
                Logger.debug(filter + " - " + filter);
                colorFilter.setSourceTexture(textureId);
            }

            if (i == 0) {
                filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                // From here on textureId holds the first pass's output, and that is what the
                // colour filter later receives as its source texture.
                textureId =  mFrameBufferTextures[i];
            } else if (i == size - 1) {
                // With the four merged filters size is even, so the last pass reads through
                // mGLTextureFlipBuffer; an odd count would use mGLTextureBuffer.
                filter.onDraw(previousTexture, mGLCubeBuffer, (size % 2 == 0) ? mGLTextureFlipBuffer : mGLTextureBuffer);
            } else {
                filter.onDraw(previousTexture, mGLCubeBuffer, mGLTextureBuffer);
            }
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }

}
