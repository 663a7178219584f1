/*
 * Blurs the input with a Gaussian filter, then has TiltShiftFilter mix that blur with the
 * original. apply and the setters forward parameters to the tilt-shift filter, and apply and
 * setCenter also keep the centre here. Each draw may re-send that centre with y flipped, then runs
 * the blur. It reads the blurred frame from the root framebuffer texture just before the
 * tilt-shift filter's index. The tilt-shift filter then draws with the blur as its first input and
 * the original as its second.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import com.android.core.utils.Logger;
import com.android.lightroom.callback.ParamsCallback;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class TiltShiftFilterGroup extends GPUImageFilterGroup implements ParamsCallback {

    private GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    private TiltShiftFilter tiltShiftFilter = new TiltShiftFilter();
    private Vec2 center;

    public TiltShiftFilterGroup() {
        super(new ArrayList<GPUImageFilter>());
        addFilter(blurFilter);
        blurFilter.setBlurSize(1.0f);
        addFilter(tiltShiftFilter);
    }

    @Override
    public void apply(int tiltShiftType, float centerX, float centerY, float farthestClearArea,
                                      float nearestBlurArea, float rotationAngle, float aspectRatio) {
        tiltShiftFilter.apply(tiltShiftType, centerX,centerY,
                farthestClearArea, nearestBlurArea, rotationAngle, aspectRatio);
        center = new Vec2(centerX, centerY);
    }

    public void applyRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        tiltShiftFilter.setRotation(rotation, flipHorizontal, flipVertical);
    }

    public void setFarthestClearArea(float farthestClearArea) {
        tiltShiftFilter.setFarthestClearArea(farthestClearArea);
    }

    public void setTiltShiftType(int type){
        tiltShiftFilter.setType(type);
    }

    public void setNearestBlurArea(float nearestBlurArea) {
        tiltShiftFilter.setNearestBlurArea(nearestBlurArea);
    }

    public void setRotationAngle(float rotationAngle) {
        tiltShiftFilter.setRotationAngle(rotationAngle);
    }

    public void setAspectRatio(float aspectRatio) {
        tiltShiftFilter.setAspectRatio(aspectRatio);
    }

    public void setCenter(Vec2 center) {
        tiltShiftFilter.setCenter(center);
        this.center = center;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!isInitialized()) {
            return;
        }

        // Until a centre is set through apply or setCenter, the filter keeps its own.
        if (center != null) {
            Logger.print(center.y);
            int index = blurFilter.getIndex();
            // The centre's y is flipped when the blur filter isn't at index 0, so (0.3, 0.2)
            // becomes (0.3, 0.8). The field keeps the unflipped value, so repeated draws don't
            // flip it back.
            if (index != 0) {
                tiltShiftFilter.setCenter(new Vec2(center.x, 1 - center.y));
            }
        }
        runPendingOnDrawTasks();
        GPUImageFilterGroup rootFilter = getRoot();
        int[] frameBuffers = rootFilter.mFrameBuffers;
        int[] frameBufferTextures = rootFilter.mFrameBufferTextures;

        if (frameBuffers != null && frameBufferTextures != null && mMergedFilters != null) {
            // The blur pass always reads through mGLTextureFlipBuffer, whatever textureBuffer the
            // caller passed.
            blurFilter.onDraw(textureId, cubeBuffer, mGLTextureFlipBuffer);

            int textureId2 = frameBufferTextures[tiltShiftFilter.getIndex() - 1];

            GPUImageFilterGroup parentFilter = getParent();
            // Only a nested group renders into its own root framebuffer slot; at the top level the
            // result goes to whatever framebuffer is bound.
            if (parentFilter != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[tiltShiftFilter.getIndex()]);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
            }

            // 设置第二个纹理
            if (tiltShiftFilter.filterSourceTexture2 == -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                // The original input becomes the sharp texture once; later frames keep it until
                // the filter's onDestroy resets it to -1.
                tiltShiftFilter.filterSourceTexture2 = textureId;
            }

            tiltShiftFilter.onDraw(textureId2, cubeBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public boolean mergeAble() {
        return false;
    }
}
