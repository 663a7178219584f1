/*
 * Pixelates the input into cells whose width and aspect ratio can be set, at highp precision. Both
 * values are kept in fields and pushed again in onInit once the uniform locations exist, so
 * setters called before the program is built still get applied.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PixelationFilter extends GPUImageFilter {

    /**
     * Cells are fractionalWidthOfPixel wide and that width divided by aspectRatio tall. A width of
     * 0.1 with a ratio of 2 gives cells of 0.1 by 0.05 in texture coordinates, each drawn with the
     * colour at its centre.
     */
    public static final String shaderSource =
            "" +
                    "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    " uniform highp float fractionalWidthOfPixel;\n" +
                    " uniform highp float aspectRatio;\n" +
                    "\n" +
                    " void main()\n" +
                    " {\n" +
                    "     highp vec2 sampleDivisor = vec2(fractionalWidthOfPixel, fractionalWidthOfPixel / aspectRatio);\n" +
                    "     \n" +
                    "     highp vec2 samplePos = textureCoordinate - mod(textureCoordinate, sampleDivisor) + 0.5 * sampleDivisor;\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, samplePos );\n" +
                    " }";

    /**
     * Both fields stay 0 until a setter runs.
     */
    private float fractionalWidth;

    private float aspectRatio;
    private int fractionalWidthLocation;
    private int aspectRatioLocation;

    public PixelationFilter() {
        super(
                "" +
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
        fractionalWidthLocation = GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        // The locations must be fetched first, because both setters upload through them.
        setAspectRatio(aspectRatio);
        setFractionalWidth(fractionalWidth);
    }

    public void setFractionalWidth(final float fractionalWidth) {
        // The value is stored before the upload so onInit can push it again.
        this.fractionalWidth = fractionalWidth;
        setFloat(fractionalWidthLocation, this.fractionalWidth);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(aspectRatioLocation, this.aspectRatio);
    }

}
