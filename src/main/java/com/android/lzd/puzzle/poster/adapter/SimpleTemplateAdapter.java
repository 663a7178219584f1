/*
 * Shows each template as a numbered cell, labelled by its 1-based position rather than by its
 * entry. The cell whose position equals selectedPosition is highlighted through the view's
 * selected state. A holder stored in the view's tag saves the lookup on recycled views.
 */
package com.android.lzd.puzzle.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.lzd.puzzle.R;

import java.util.ArrayList;

/**
 * Strip of the simple templates (asset names under pintu); the selected one is highlighted.
 */
public class SimpleTemplateAdapter extends BaseAdapter {
    private ArrayList data = new ArrayList();
    /**
     * Callers set this field directly. It defaults to 0, so the first cell is highlighted before
     * any choice, and a change shows only once the cells are bound again.
     */
    public int selectedPosition;

    public SimpleTemplateAdapter() {
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views are inflated and given a holder; recycled views already carry theirs in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_template, parent, false);
            holder = new ViewHolder();
            holder.contentView = convertView.findViewById(R.id.simple_template_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((TextView) holder.contentView).setText(String.valueOf(position + 1));
        // This runs on every bind, so it also clears the mark a recycled view may still carry from
        // another position.
        holder.contentView.setSelected(position == selectedPosition);
        return convertView;
    }

    public static class ViewHolder {
        public View contentView;
    }
}
