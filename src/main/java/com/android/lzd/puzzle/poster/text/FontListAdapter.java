/*
 * Shows one list row per file in the "poster" asset folder. Each row shows the file name up to its
 * first dot, drawn in that font, with a badge image shown and an orange background when the
 * default font name matches the file. The constructor fills the static file list and sets the
 * default name. getCount and getView then read both, and rows are reused through a holder kept in
 * each view's tag.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;

import java.io.IOException;

public class FontListAdapter extends BaseAdapter {

    /**
     * Static, so every instance and any outside reader share the list built by the most recent
     * constructor call; entries are bare names relative to "poster".
     */
    public static String[]          fontFiles;
    private static String           defaultFontName;
    private LayoutInflater                viewInflate;
    private Context                       context;

    public FontListAdapter(Context context) {
        this.viewInflate = LayoutInflater.from(context);
        this.context = context;
        try {
            Logger.log("读取文字fonts列表");
            fontFiles = context.getAssets().list("poster");
        } catch (IOException e) {
            Logger.log("读取文字fonts列表失败");
            e.printStackTrace();
        }
        loadDefaultFont();
    }

    private static void loadDefaultFont() {
        defaultFontName = "Bangers.ttf";// 默认字体
        Logger.log("加载默认字体");
    }

    @Override
    public int getCount() {
        // The row count is the number of entries the asset folder listed.
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the boxed position; callers look the name up in fontFiles themselves.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation and findViewById run only for a new row; reused rows get their views back
            // from the tag.
            convertView = this.viewInflate.inflate(R.layout.text_font_listview_layout, null);
            holder = new ViewHolder();
            holder.fontLabel = (TextView) convertView.findViewById(R.id.text_font);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.text_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A Typeface is built from the asset on every bind, including for reused rows.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "poster/" + fontFiles[position]);
        // Text before the first dot becomes the label, so "Bangers.ttf" shows as "Bangers".
        holder.fontLabel.setText(toDisplayName(fontFiles[position].substring(0, fontFiles[position].indexOf("."))));
        holder.fontLabel.setTypeface(tf);

        //显示new标签
        holder.newBadge.setVisibility(View.VISIBLE);

        // The default name must begin with the whole file name, so the entry "Bangers.ttf" is
        // highlighted; the else branch clears the colour a reused row may still carry.
        if (defaultFontName.startsWith(fontFiles[position])) {
            convertView.setBackgroundColor(Color.parseColor("#ff9600"));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.fontLabel.setGravity(Gravity.CENTER);

        return convertView;
    }

    private String toDisplayName(String str) {
        // Returns the name unchanged.
        StringBuilder goodName = new StringBuilder(String.valueOf(str));
        return goodName.toString();
    }

    private class ViewHolder {

        TextView fontLabel;

        ImageView newBadge;
    }
}
