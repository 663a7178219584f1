/*
 * Blends a bitmap over the image on the GPU: each pixel moves toward the overlay colour by the
 * overlay's alpha times mix, while the image keeps its own alpha.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Lays the bitmap (second input) over the image by its alpha times mix (0 = image only).
 */
public class BlendFilter extends GPUImageTwoInputFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a * mixturePercent), base.a);\n" +
            "}";

    /**
     * Kept so that onInit can apply a value that was chosen before the program existed.
     */
    private float mix = 1.0f;
    private int mixLocation;

    public BlendFilter() {
        super(shaderSource);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        // Example: overlay alpha 0.5 and mix 0.6 give a weight of 0.3, so the pixel is 70% image
        // and 30% overlay.
        setMix(mix);
    }

    public void setMix(float mix) {
        this.mix = mix;
        setFloat(mixLocation, mix);
    }
}
