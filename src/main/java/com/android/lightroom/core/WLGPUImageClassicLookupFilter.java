package com.android.lightroom.core;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Channel curves: the second input is a strip whose x axis is the input level; each channel of
 * the image is replaced by the same channel of the strip at its level.
 */
public class WLGPUImageClassicLookupFilter extends GPUImageTwoInputFilter {
    public static final String shaderSource = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,\n" +
            "            texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n" +
            "            texture2D(inputImageTexture2, vec2(color.b, 0.5)).b, color.a);\n" +
            "}";

    public WLGPUImageClassicLookupFilter() {
        super(shaderSource);
    }
}
