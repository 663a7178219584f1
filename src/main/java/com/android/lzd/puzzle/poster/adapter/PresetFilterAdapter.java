package com.android.lzd.puzzle.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.customview.FilterItemView;
import com.android.lzd.puzzle.service.WLPresetFilter;

import java.util.ArrayList;

/**
 * Preset filters of a cell; the selected one is marked.
 */
public class PresetFilterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList presetList;
    private int selectedPosition = -1;

    public PresetFilterAdapter(Context context, ArrayList presetList) {
        this.context = context;
        this.presetList = presetList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return presetList.size();
    }

    @Override
    public Object getItem(int position) {
        return presetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preset_filter, parent, false);
        }
        ((FilterItemView) convertView).bindFilter((WLPresetFilter) getItem(position), position, selectedPosition);
        return convertView;
    }
}
