/*
 * Lets one fragment shader sample three images at once. The vertex shader passes three coordinate
 * sets through. onInit finds the extra attribute and sampler locations. onDrawArraysPre, which
 * GPUImageFilter calls before each draw, binds the two extra inputs with their coordinate buffers.
 * The bitmap setters only queue work through runOnDraw, so textures are created on the GL thread
 * during the next draw.
 */
package com.android.lightroom.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * A filter with three inputs: the drawn texture, inputImageTexture2 (bound on GL_TEXTURE3) and
 * inputImageTexture3 (on GL_TEXTURE4). An extra input is a texture id set directly, or a bitmap
 * uploaded on the next draw while its slot is still -1. mosaicTexture, when set, replaces the
 * second input.
 */
public class BaseShaderFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "}";

    /**
     * -1 means no texture yet. The setters upload only while the field is still -1, so a later
     * bitmap is ignored once an id is stored.
     */
    public int filterSourceTexture2 = -1;
    public int filterSourceTexture3 = -1;
    /**
     * Package-private. When it is not -1, onDrawArraysPre binds it in place of
     * filterSourceTexture2.
     */
    int mosaicTexture = -1;

    // Set by setRotation, which the constructor calls; no initialiser, so a subclass's
    // setRotation keeps what it stores there.
    protected ByteBuffer texture2CoordinatesBuffer;
    protected ByteBuffer texture3CoordinatesBuffer;

    private int texture2CoordinateAttribute;
    private int texture3CoordinateAttribute;
    private int texture2UniformLocation;
    private int texture3UniformLocation;

    public BaseShaderFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        // Fills both extra coordinate buffers with unrotated, unflipped coordinates.
        setRotation(Rotation.NORMAL, false, false);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // Each input gets its own direct buffer with the same orientation, so each position can be
        // rewound on its own.
        texture2CoordinatesBuffer = toBuffer(TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical));
        texture3CoordinatesBuffer = toBuffer(TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical));
    }

    private static ByteBuffer toBuffer(float[] coordinates) {
        // A direct buffer in native byte order, 4 bytes per float, as client-side vertex arrays
        // need. For example, 8 coordinates for 4 corners take 32 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(coordinates.length * 4).order(ByteOrder.nativeOrder());
        // The float view shares the bytes, so the returned ByteBuffer holds the data while its own
        // position stays at 0.
        buffer.asFloatBuffer().put(coordinates);
        return buffer;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Read after super.onInit has linked the program; the names match the attributes and
        // samplers above.
        texture2CoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture3CoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        // If a fragment shader leaves out a sampler, its location is -1, and GL ignores
        // glUniform1i on -1.
        texture2UniformLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        texture3UniformLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    public void setTexture2Bitmap(final Bitmap bitmap) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread. A null or recycled bitmap is skipped and the slot stays
                // -1, so a later call can still fill it.
                if (filterSourceTexture2 == -1 && bitmap != null && !bitmap.isRecycled()) {
                    // Uploads on unit 3, the unit onDrawArraysPre later uses for this input.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    filterSourceTexture2 = loadTexture(bitmap);
                }
            }
        });
    }

    public void setTexture3Bitmap(final Bitmap bitmap) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (filterSourceTexture3 == -1 && bitmap != null && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    filterSourceTexture3 = loadTexture(bitmap);
                }
            }
        });
    }

    /**
     * Creates one texture with linear filtering and no mipmaps, clamped at the edges, which lets
     * bitmaps of any size work under GLES 2.0. The bitmap is neither copied nor recycled here.
     */
    private static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    @Override
    protected void onDrawArraysPre() {
        // mosaicTexture takes priority; otherwise the uploaded second texture is used, which may
        // still be -1.
        int texture2 = mosaicTexture != -1 ? mosaicTexture : filterSourceTexture2;
        // Unit and sampler index must agree: GL_TEXTURE3 with 3 here, and GL_TEXTURE4 with 4
        // below.
        bindInput(texture2CoordinateAttribute, texture2CoordinatesBuffer, GLES20.GL_TEXTURE3, texture2, texture2UniformLocation, 3);
        bindInput(texture3CoordinateAttribute, texture3CoordinatesBuffer, GLES20.GL_TEXTURE4, filterSourceTexture3, texture3UniformLocation, 4);
    }

    private static void bindInput(int attribute, ByteBuffer coordinates, int unit, int texture, int uniform, int unitIndex) {
        GLES20.glEnableVertexAttribArray(attribute);
        // Rewound each time because glVertexAttribPointer reads from the buffer's current
        // position.
        coordinates.position(0);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, coordinates);
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uniform, unitIndex);
    }
}
