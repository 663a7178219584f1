package com.android.lightroom.core;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * First pass of skin whitening: lightens the colour by the level set with setWhitenLevel (each
 * level lifts the tones a little more) and writes how skin-like the pixel is into alpha, from
 * its red lead over green and blue.
 */
public class MaskFilter extends GPUImageFilter {
    public static final String shaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float level;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 light = 1.0 - pow(1.0 - color.rgb, vec3(1.0 + level * 0.1));\n" +
            "    lowp float skin = smoothstep(0.02, 0.12, color.r - color.g) * step(color.b, color.g + 0.05);\n" +
            "    gl_FragColor = vec4(light, skin);\n" +
            "}";

    private int whitenLevel;
    private int levelLocation;

    public MaskFilter() {
        super(NO_FILTER_VERTEX_SHADER, shaderSource);
    }

    @Override
    public void onInit() {
        super.onInit();
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
        setWhitenLevel(whitenLevel);
    }

    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
        setFloat(levelLocation, whitenLevel);
    }
}
