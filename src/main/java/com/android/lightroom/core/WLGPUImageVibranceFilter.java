package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Vibrance: raises saturation by amount, most for the dullest colours, so colours that are already
 * strong change little. 0 leaves the image as it is; a negative amount mutes it.
 */
public class WLGPUImageVibranceFilter extends GPUImageFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float amount;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    lowp float saturation = max(color.r, max(color.g, color.b)) - min(color.r, min(color.g, color.b));\n" +
            "    gl_FragColor = vec4(clamp(mix(vec3(luma), color.rgb, 1.0 + amount * (1.0 - saturation)), 0.0, 1.0), color.a);\n" +
            "}";

    private float amount;
    private int amountLocation;

    public WLGPUImageVibranceFilter() {
        super(NO_FILTER_VERTEX_SHADER, shaderSource);
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(getProgram(), "amount");
        setAmount(amount);
    }

    public void setAmount(float amount) {
        this.amount = amount;
        setFloat(amountLocation, amount);
    }
}
