/*
 * Mixes a sharp image with a blurred one according to each pixel's distance from a centre point or
 * a line, giving a tilt-shift look. The first input is the blurred image. The second, the sharp
 * one, comes from filterSourceTexture2, which setSourceTexture or the owning group fills only
 * while it is -1. Each setter stores its value and uploads it. onInit looks up the uniform
 * locations and onInitialized uploads every stored value again, so apply or the setters may be
 * called before the program exists.
 */
package com.android.lightroom.core;

import android.opengl.GLES20;

import com.android.lightroom.callback.ParamsCallback;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class TiltShiftFilter extends GPUImageTwoInputFilter implements ParamsCallback {

    private int tiltShiftTypeLocation;
    private int centerLocation;
    private int rotationAngleLocation;
    private int farthestClearAreaLocation;
    private int nearestBlurAreaLocation;
    private int aspectRatioLocation;

    /**
     * For type 2 the shader takes the point-to-line distance |k·x − y + cy − k·cx| / √(k² + 1)
     * with k = tan(angle). An angle of 0 gives |y − cy|, a horizontal band.
     */
    private int tiltShiftType;///< 模式类型
    /**
     * Distances below this keep the sharp colour; from here to nearestBlurArea the blur weight
     * rises by smoothstep. With 0.2 and 0.4, d = 0.3 gives 0.5, d = 0.35 gives about 0.84, and d
     * of 0.4 or more is fully blurred.
     */
    private float farthestClearArea;  ///< 中心最清晰固定点，越大图越清晰
    private float nearestBlurArea;   ///< 边缘模糊点，越小图越模糊

    private Vec2 center;
    private float rotationAngle;
    private float aspectRatio;

    /**
     * Type 0 gives distance 0 everywhere, type 1 the distance to center, and type 2 the distance
     * to a line through center at tiltShiftRotationAngle radians. x is scaled by the ratio first,
     * so with a ratio of 2 a step of 0.1 in x counts as 0.2.
     */
    private static String shaderSource = "" +
            "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform int type;\n" +
            "uniform vec2 center;\n" +
            "uniform float farthestClearAreaDistance;\n" +
            "uniform float nearestFullBlurAreaDistance;\n" +
            "uniform float tiltShiftRotationAngle;\n" +
            "uniform float imageWidthAndHeightRatio;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 sharpImageColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    lowp vec4 blurredImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    \n" +
            "    vec2 normalizedCoordinate =  textureCoordinate * vec2(imageWidthAndHeightRatio, 1.0);\n" +
            "    vec2 normalizedCenter = center * vec2(imageWidthAndHeightRatio, 1.0);\n" +
            "    \n" +
            "    float d;\n" +
            "    if (type == 0) {\n" +
            "        d = 0.0;\n" +
            "    } else if (type == 1) {\n" +
            "        d = distance(normalizedCenter,normalizedCoordinate);\n" +
            "    } else if (type == 2) {\n" +
            "        float tanAngle = tan(tiltShiftRotationAngle);\n" +
            "        d = abs(tanAngle * normalizedCoordinate.x - normalizedCoordinate.y + normalizedCenter.y - normalizedCenter.x * tanAngle ) / sqrt(tanAngle * tanAngle + 1.0);\n" +
            "    }\n" +
            "    vec4 mask;\n" +
            "    if (d < farthestClearAreaDistance) {\n" +
            "        mask = vec4(.0,.0,.0,1.0);\n" +
            "    } else {\n" +
            "        float b = smoothstep(farthestClearAreaDistance, nearestFullBlurAreaDistance, d);\n" +
            "        mask = vec4(b,b,b,1.0);\n" +
            "    }\n" +
            "    gl_FragColor = mix(sharpImageColor,blurredImageColor, mask);\n" +
            "}\n";

    @Override
    public void onInit() {
        super.onInit();
        tiltShiftTypeLocation = GLES20.glGetUniformLocation(getProgram(), "type");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        farthestClearAreaLocation = GLES20.glGetUniformLocation(getProgram(), "farthestClearAreaDistance");
        nearestBlurAreaLocation = GLES20.glGetUniformLocation(getProgram(), "nearestFullBlurAreaDistance");
        rotationAngleLocation = GLES20.glGetUniformLocation(getProgram(), "tiltShiftRotationAngle");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthAndHeightRatio");
    }

    @Override
    public void onInitialized() {
        // Re-uploads every stored value with the locations found in onInit.
        super.onInitialized();
        setType(tiltShiftType);
        setCenter(center);
        setFarthestClearArea(farthestClearArea);
        setNearestBlurArea(nearestBlurArea);
        setRotationAngle(rotationAngle);
        setAspectRatio(aspectRatio);
    }

    public void setType(int type) {
        tiltShiftType = type;
        setInteger(tiltShiftTypeLocation, tiltShiftType);
    }

    public void setCenter(Vec2 centerVec) {
        center = centerVec;
        // A null centre is stored but not uploaded, so the shader keeps its previous centre.
        if (center != null) {
            setFloatVec2(centerLocation, new float[]{this.center.x, this.center.y});
        }
    }

    public void setFarthestClearArea(float farthestClearAreaDistance) {
        farthestClearArea = farthestClearAreaDistance;
        setFloat(farthestClearAreaLocation, farthestClearArea);
    }

    public void setNearestBlurArea(float nearestFullBlurAreaDistance) {
        nearestBlurArea = nearestFullBlurAreaDistance;
        setFloat(nearestBlurAreaLocation, nearestBlurArea);
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        setFloat(rotationAngleLocation, rotationAngle);
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        setFloat(aspectRatioLocation, aspectRatio);
    }

    public TiltShiftFilter() {
        super(shaderSource);
    }

    @Override
    public void apply(int tiltShiftType, float centerX, float centerY, float farthestClearArea,
                      float nearestBlurArea, float rotationAngle, float aspectRatio) {
        setType(tiltShiftType);
        setCenter(new Vec2(centerX, centerY));
        setFarthestClearArea(farthestClearArea);
        setNearestBlurArea(nearestBlurArea);
        setRotationAngle(rotationAngle);
        setAspectRatio(aspectRatio);
    }

    /**
     * 设置源纹理
     */
    public void setSourceTexture(final int textureId) {
        // The texture is recorded through the queued task at the next draw, on the GL thread.
        runOnDraw(new SourceTextureTask(textureId));
    }


    @Override
    public void onDestroy() {
        // Resetting to -1 lets the next setSourceTexture or group draw assign a source again,
        // since both assign only while the field is -1.
        filterSourceTexture2 = -1;
    }

    class SourceTextureTask implements Runnable {
        final int textureId;

        SourceTextureTask(int textureId) {
            this.textureId = textureId;
        }

        @Override
        public void run() {
            // Only the first source wins; later tasks do nothing until onDestroy resets the field.
            if (filterSourceTexture2 == -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                filterSourceTexture2 = textureId;
            }
        }
    }

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
