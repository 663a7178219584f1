/*
 * Stand-in for the GPUImage filter base class, written from this project's callers only (no
 * library source). GPUImage renders with OpenGL ES, which the test host does not have, so this
 * stand-in keeps every parameter as set and draws nothing: no shader is compiled, no uniform is
 * uploaded and onDraw only runs the queued tasks.
 */
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
    protected final String mVertexShader;
    protected final String mFragmentShader;
    private boolean mIsInitialized;
    GPUImageFilterGroup mParent;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public final void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public final void destroy() {
        mIsInitialized = false;
        onDestroy();
    }

    public void onDestroy() {
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /** No program is linked here, so this is always 0. */
    public int getProgram() {
        return 0;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (mIsInitialized) {
            onDrawArraysPre();
        }
    }

    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /** Uniforms are not uploaded: the filter keeps its own copy of every value. */
    protected void setInteger(int location, int intValue) {
    }

    protected void setFloat(int location, float floatValue) {
    }

    protected void setFloatVec2(int location, float[] arrayValue) {
    }

    /** The group holding this filter, or null. */
    public GPUImageFilterGroup getParent() {
        return mParent;
    }

    /**
     * Number of this filter's first framebuffer slot in the outermost group: the leaves of the
     * whole tree are numbered 0..n-1 in order, and a group takes the number of its first leaf.
     */
    public int getIndex() {
        return mParent == null ? 0 : mParent.getIndex() + mParent.offsetOf(this);
    }

    /** Number of framebuffer slots this filter takes: one for a single pass. */
    public int getSize() {
        return 1;
    }
}
