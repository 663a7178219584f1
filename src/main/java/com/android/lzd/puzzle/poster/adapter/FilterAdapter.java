/*
 * Feeds a list or grid with one image cell per entry of the given list. Each cell's image is
 * loaded through Ion from the mosaic folder, with a placeholder shown while it loads.
 */
package com.android.lzd.puzzle.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.MosaicFileManager;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Background patterns of the simple mode, given as file names in the mosaic folder.
 */
public class FilterAdapter extends BaseAdapter {
    /**
     * Held as passed in. Each entry is joined to the folder path by its string form, so an entry
     * "a.png" loads mosaicDir/a.png.
     */
    private ArrayList data;

    public FilterAdapter(ArrayList data) {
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
        // Recycled views are reused as they are. The root of item_pattern must be an ImageView, or
        // the cast below throws.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pattern, parent, false);
        }
        Ion.with((ImageView) convertView).placeholder(R.drawable.sc_photo_img)
                .load(MosaicFileManager.getInstance().mosaicDir + "/" + getItem(position));
        return convertView;
    }
}
