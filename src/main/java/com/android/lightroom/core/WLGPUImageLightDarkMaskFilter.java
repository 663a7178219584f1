package com.android.lightroom.core;

/**
 * Classic light/dark toning: the light texture (second input) is screened onto the bright parts
 * and the dark texture (third input) multiplied into the shadows, weighted by brightness.
 */
public class WLGPUImageLightDarkMaskFilter extends BaseShaderFilter {
    public static final String shaderSource = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "varying highp vec2 textureCoordinate3;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 light = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n" +
            "    vec3 dark = texture2D(inputImageTexture3, textureCoordinate3).rgb;\n" +
            "    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    vec3 screened = 1.0 - (1.0 - color.rgb) * (1.0 - light);\n" +
            "    gl_FragColor = vec4(mix(color.rgb * dark, screened, luma), color.a);\n" +
            "}";

    public WLGPUImageLightDarkMaskFilter() {
        super(shaderSource);
    }
}
