package com.android.lightroom.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Stack all filters together
 */
public class BlendFilterGroup extends GPUImageFilterGroup {
    private List<GPUImageFilter> filterList;
    private BlendFilter blendFilter = new BlendFilter();

    public BlendFilterGroup(List<GPUImageFilter> filterList) {
        // An empty list goes to super, and the filters are added after it so the blend filter
        // always stays last.
        super(new ArrayList<GPUImageFilter>());
        this.filterList = filterList;
        for (GPUImageFilter filter : this.filterList) {
            addFilter(filter);
        }
        addFilter(blendFilter);
    }

    public void setBitmap(Bitmap bitmap) {
        blendFilter.setBitmap(bitmap);
    }

    public void setMix(float mix) {
        blendFilter.setMix(mix);
    }
}
