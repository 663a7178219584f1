package com.android.lightroom.core.compose;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Turns the darkened image into the smoothing mask: a steep curve that lifts everything but the
 * darkest tones to 1. Blue 1 keeps the original, lower values let the smoothed image through. It
 * binds its own output slot, getIndex() + getSize() - 1 of the root's framebuffers.
 */
public class ToneCurveFilter extends GPUImageFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(smoothstep(0.05, 0.35, color.rgb), 1.0);\n" +
            "}";

    public ToneCurveFilter() {
        super(NO_FILTER_VERTEX_SHADER, shaderSource);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int[] frameBuffers = getParent() == null ? null : getParent().getRoot().mFrameBuffers;
        if (frameBuffers != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[getIndex() + getSize() - 1]);
            GLES20.glClearColor(0, 0, 0, 0);
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
