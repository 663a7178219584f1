/*
 * Maps two images through a third texture that serves as a 2D table, one colour channel at a time.
 */
package com.android.lightroom.core;

/**
 *
 * 查找表查找滤镜类
 */
public class LookupFilter extends BaseShaderFilter {

    /**
     * For each channel the second image's value picks the column and the first image's value picks
     * the row. Red 0.25 in the first image and 0.75 in the second reads the table's red at (0.75,
     * 0.25). Both images are sampled at textureCoordinate, and alpha is always 1.
     */
    public static final String shaderSource =
            "" +
                    "precision lowp float;\n" +
                    " varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " varying highp vec2 textureCoordinate3;\n" +
                    " \n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform sampler2D inputImageTexture3;\n" +
                    " \n" +
                    " void main() {\n" +
                    "     vec3 pic1 = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "     vec3 pic2 = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
                    "     \n" +
                    "     vec4 pic0;\n" +
                    "     pic0.r = texture2D(inputImageTexture3, vec2(pic2.r, pic1.r)).r;\n" +
                    "     pic0.g = texture2D(inputImageTexture3, vec2(pic2.g, pic1.g)).g;\n" +
                    "     pic0.b = texture2D(inputImageTexture3, vec2(pic2.b, pic1.b)).b;\n" +
                    "     pic0.a = 1.0;\n" +
                    "     \n" +
                    "     gl_FragColor = pic0;\n" +
                    " }\n";


    public LookupFilter() {
        super(shaderSource);
    }

}
