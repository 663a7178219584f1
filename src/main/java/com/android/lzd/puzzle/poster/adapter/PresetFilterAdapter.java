/*
 * Gives the base list adapter one inflated item per preset filter. Each filter is handed to its
 * item view together with its position and the selected position, and the item view's bindFilter
 * does the marking.
 */
package com.android.lzd.puzzle.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.album.adapter.BaseListAdapter;
import com.android.lzd.puzzle.poster.customview.FilterItemView;
import com.android.lzd.puzzle.service.WLPresetFilter;

import java.util.List;

/**
 * Preset filters of a cell; the selected one is marked.
 */
public class PresetFilterAdapter extends BaseListAdapter<WLPresetFilter> {
    /**
     * -1 matches no position, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PresetFilterAdapter(Context context, List<WLPresetFilter> presetList) {
        super(context, presetList);
    }

    /**
     * Only stores the value; items already shown keep their old mark until they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        // The root of item_preset_filter must be a FilterItemView, since bindView casts to it.
        return inflater.inflate(R.layout.item_preset_filter, parent, false);
    }

    @Override
    public void bindView(WLPresetFilter filter, int position, View view) {
        ((FilterItemView) view).bindFilter(filter, position, selectedPosition);
    }
}
