/*
 * Snaps every fragment to the centre of its cell and samples the input there.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Same cell sampling as PixelationFilter, but every value runs at lowp precision, so cell
 * positions are coarser. It has no setters: onInit uploads fixed cells, 0.05 wide at aspect
 * ratio 1.
 */
public class LegacyPixelationFilter extends GPUImageFilter {
    /**
     * samplePos drops the remainder within a cell and adds half a cell. With width 0.05 and x =
     * 0.37, mod gives 0.02, so x becomes 0.35 + 0.025 = 0.375, and every x in [0.35, 0.40) samples
     * at 0.375.
     */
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

    @Override
    public void onInit() {
        super.onInit();
        // The uniforms are looked up and set once, after the program is built; their locations are
        // not kept, so the values can't be changed afterwards.
        setFloat(GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel"), 0.05f);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "aspectRatio"), 1.0f);
    }

}
