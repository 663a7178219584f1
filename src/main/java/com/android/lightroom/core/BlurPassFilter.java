/*
 * Samples the centre and two taps on each side along one axis, with weights 0.38, 0.24 and 0.07
 * that add up to 1, so flat areas keep their brightness.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One pass of a separable 5-tap blur: across on the first pass, down on the second. blurSize
 * scales the step between taps (1.0 = one texel of a 512 pixel image).
 */
public class BlurPassFilter extends GPUImageFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelStep;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.38;\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate + texelStep) * 0.24;\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate - texelStep) * 0.24;\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate + 2.0 * texelStep) * 0.07;\n" +
            "    sum += texture2D(inputImageTexture, textureCoordinate - 2.0 * texelStep) * 0.07;\n" +
            "    gl_FragColor = sum;\n" +
            "}";

    /**
     * Read only inside setBlurSize, so it must be set before onInit, or be followed by another
     * setBlurSize call, to change the axis.
     */
    boolean secondPass;
    private float blurSize = 1.0f;
    private int texelStepLocation;

    public BlurPassFilter() {
        super(NO_FILTER_VERTEX_SHADER, shaderSource);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
        // Reapplies the stored size once the uniform location is known.
        setBlurSize(blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        // Example: blurSize 2 gives a step of 2/512, about 0.0039, so on a 1024 pixel wide image
        // the taps sit 4 and 8 pixels from the centre.
        float step = blurSize / 512f;
        setFloatVec2(texelStepLocation, secondPass ? new float[]{0f, step} : new float[]{step, 0f});
    }
}
