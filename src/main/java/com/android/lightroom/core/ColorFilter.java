package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Last pass of skin whitening. The first input is the blurred mask pass, the second (the source
 * texture) the mask pass itself: skin (its alpha) takes the blurred colour, the rest stays sharp.
 */
public class ColorFilter extends GPUImageTwoInputFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 sharp = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(mix(sharp.rgb, blurred.rgb, sharp.a), 1.0);\n" +
            "}";

    public ColorFilter() {
        super(shaderSource);
    }

    /**
     * The first id set before a draw is kept, like TiltShiftFilter.setSourceTexture.
     */
    public void setSourceTexture(final int textureId) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (filterSourceTexture2 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    filterSourceTexture2 = textureId;
                }
            }
        });
    }
}
