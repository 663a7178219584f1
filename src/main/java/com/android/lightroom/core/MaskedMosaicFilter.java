/*
 * Mixes a sharp image with a mosaic image, weighted per pixel by a mask's alpha. The three inputs
 * are textures 1, 2 and 3 of BaseShaderFilter: setMosaicBitmap fills texture 2 and setMaskBitmap
 * fills texture 3. setRotation builds the coordinate buffers for textures 2 and 3, and the
 * constructor calls it with NORMAL so both buffers exist before the first draw.
 */
package com.android.lightroom.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class MaskedMosaicFilter extends BaseShaderFilter {
    /**
     * A mask alpha of 0 keeps the sharp colour, 1 gives the mosaic colour, and 0.5 gives an even
     * blend of the two.
     */
    private static final String shaderSource = "" +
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
            "    lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 mosaicImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    lowp vec4 maskImageColor = texture2D(inputImageTexture3, textureCoordinate3);\n" +
            "    \n" +
            "    float p = maskImageColor.a;\n" +
            "    \n" +
            "    gl_FragColor = mix(sharpImageColor,mosaicImageColor,p);\n" +
            "}";

    public MaskedMosaicFilter() {
        this(shaderSource);
    }

    public MaskedMosaicFilter(String shaderSource) {
        super(shaderSource);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        float[] texture2Coordinates = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Each float takes four bytes, in native order as GL reads it. flip resets the position to
        // 0, and the stored ByteBuffer shares its memory with the float view.
        ByteBuffer   texture2Bytes = ByteBuffer.allocateDirect(texture2Coordinates.length * 4)
                .order(ByteOrder.nativeOrder());
        FloatBuffer texture2Floats = texture2Bytes.asFloatBuffer();
        texture2Floats.put(texture2Coordinates);
        texture2Floats.flip();
        texture2CoordinatesBuffer = texture2Bytes;

        // Textures 2 and 3 get the same rotation and flips, so mosaic and mask stay aligned.
        float[] texture3Coordinates = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer   texture3Bytes = ByteBuffer.allocateDirect(texture3Coordinates.length * 4)
                .order(ByteOrder.nativeOrder());
        FloatBuffer texture3Floats = texture3Bytes.asFloatBuffer();
        texture3Floats.put(texture3Coordinates);
        texture3Floats.flip();
        texture3CoordinatesBuffer = texture3Bytes;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        setTexture3Bitmap(bitmap);
    }

    public void setMosaicBitmap(Bitmap bitmap){
        setTexture2Bitmap(bitmap);
    }

    public void setMosaicTexture(int textureId) {
        // Only the first call takes effect; later calls are ignored while mosaicTexture is not -1.
        if (mosaicTexture == -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            mosaicTexture = textureId;
        }
    }
}
