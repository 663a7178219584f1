/*
 * Stand-in for the GPUImage filter group, written from this project's callers only (no library
 * source). It keeps the tree the callers build: every filter knows its group, getRoot is the
 * outermost group, leaves are numbered in the root's order (getIndex) and a group's size is its
 * leaf count. mMergedFilters lists the leaves this group draws in turn; a group that is not
 * mergeAble stays whole in it, so its own onDraw would run. Nothing is drawn here (no OpenGL):
 * the framebuffer and buffer fields exist for the callers and stay null.
 */
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    protected List<GPUImageFilter> mFilters;
    protected List<GPUImageFilter> mMergedFilters;
    public int[] mFrameBuffers;
    public int[] mFrameBufferTextures;
    protected FloatBuffer mGLCubeBuffer;
    protected FloatBuffer mGLTextureBuffer;
    protected FloatBuffer mGLTextureFlipBuffer;

    public GPUImageFilterGroup() {
        this(null);
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
        for (GPUImageFilter filter : mFilters) {
            filter.mParent = this;
        }
        updateMergedFilters();
    }

    public void addFilter(GPUImageFilter aFilter) {
        if (aFilter == null) {
            return;
        }
        aFilter.mParent = this;
        mFilters.add(aFilter);
        updateMergedFilters();
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    public void updateMergedFilters() {
        mMergedFilters = new ArrayList<GPUImageFilter>();
        for (GPUImageFilter filter : mFilters) {
            if (filter instanceof GPUImageFilterGroup && ((GPUImageFilterGroup) filter).mergeAble()) {
                ((GPUImageFilterGroup) filter).updateMergedFilters();
                mMergedFilters.addAll(((GPUImageFilterGroup) filter).mMergedFilters);
            } else {
                mMergedFilters.add(filter);
            }
        }
    }

    /** False keeps this group whole inside its parent's drawing list. */
    public boolean mergeAble() {
        return true;
    }

    public GPUImageFilterGroup getRoot() {
        GPUImageFilterGroup root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    @Override
    public int getSize() {
        int size = 0;
        for (GPUImageFilter filter : mFilters) {
            size += filter.getSize();
        }
        return size;
    }

    /** Slots taken by the filters before the given one in this group. */
    int offsetOf(GPUImageFilter child) {
        int offset = 0;
        for (GPUImageFilter filter : mFilters) {
            if (filter == child) {
                break;
            }
            offset += filter.getSize();
        }
        return offset;
    }
}
