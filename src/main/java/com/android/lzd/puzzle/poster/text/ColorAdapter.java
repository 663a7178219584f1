/*
 * Grid adapter that shows one color swatch per position. It uses colorResIds both as each swatch's
 * background and as the item count. colorHexes is a parallel table of hex strings looked up by the
 * same position. getItem and getItemId return the position itself, so callers map a selected
 * position back through getColorHex or getColorResId.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter extends BaseAdapter {
    private Context context;
    private Integer[] colorResIds;
    
    /**
     * Indexed by the same position as colorResIds. getColorHex does no bounds check, so positions
     * must stay below this array's length.
     */
    private String[] colorHexes = {
            "#FFFFFF", "#D9D9D9", "#A8A8A8", "#545454", "#262626", "#000000",
            "#A30000", "#FF0000", "#FF5500", "#FF8C00", "#FFA300", "#EBA65E", "#FFCF69", "#FFFF00", "#FFFF95", "#CCFF2F", "#8AFF00",
            "#00C105", "#0B9836", "#00621E", "#004A31", "#60D380", "#6BDCFF", "#01C3FF", "#008AFF", "#0066FF", "#003EBB",
            "#002AB1", "#4500E1", "#420080", "#5C00B2", "#9E36FF", "#BE00E7", "#CA00A2", "#FF3ED9", "#FF2F74", "#FF6B91",
            "#FF8DB8", "#796947", "#683300", "#401F00"
    };
    
    public ColorAdapter(Context context) {
        this.context = context;
    }
    
    public String getColorHex(int position) {
        return colorHexes[position];
    }
    
    public Integer getColorResId(int position) {
        return colorResIds[position];
    }

    public int getCount() {
        return colorResIds.length;
    }

    public Object getItem(int index) {
        return index;
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View view, ViewGroup group) {
        // Reuses the recycled view when one is given, which assumes the grid only ever hands back
        // ImageViews made here.
        ImageView preview = view == null ? new ImageView(context) : (ImageView) view;
        preview.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        preview.setAdjustViewBounds(true);
        preview.setBackgroundResource(colorResIds[index]);
        return preview;
    }
}
