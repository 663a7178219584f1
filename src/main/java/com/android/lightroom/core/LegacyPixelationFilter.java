package com.android.lightroom.core;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Same cell sampling as PixelationFilter, but every value runs at lowp precision, so cell
 * positions are coarser. This class looks up no uniform locations and has no setters.
 */
public class LegacyPixelationFilter extends GPUImageFilter {
    public static final String shaderSource = ""+
            " precision lowp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float fractionalWidthOfPixel;\n" +
            " uniform float aspectRatio;\n" +
            " void main()\n" +
            " {\n" +
            "     vec2 sampleDivisor = vec2(fractionalWidthOfPixel, fractionalWidthOfPixel / aspectRatio);\n" +
            "     vec2 samplePos = textureCoordinate - mod(textureCoordinate, sampleDivisor) + 0.5 * sampleDivisor;\n" +
            "     gl_FragColor = texture2D(inputImageTexture, samplePos );\n" +
            " }\n";

    public LegacyPixelationFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", shaderSource);
    }

}
