/*
 * Inflates its own horizontally scrolling GridView and lays it out as a single row, one column per
 * adapter item, at a width the caller gives. setAdapterWithWidth stores the adapter and the width
 * and lays out the grid. refresh notifies the adapter and lays out again for the current item
 * count, so setAdapterWithWidth must be called first.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;

public class PhotoSelectHorizontalListView extends HorizontalScrollView {


    private GridView gridView;

    public GridView getGridView() {
        return gridView;
    }


    private int horizontalSpace = 0;
    private int columnWidth;
    private int lastColumnWidth;


    private int availableWidth;
    private int verticalSpace = 0;
    private int defaultSpace=5;
    private BaseAdapter adapter;

    public PhotoSelectHorizontalListView(Context context) {
        super(context);
        availableWidth=WApplication.getScreenWidth();
        initView(context);
    }

    public PhotoSelectHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A failure while reading the screen width is logged and availableWidth stays at 0, and
        // the view is still inflated.
        try {
            availableWidth=WApplication.getScreenWidth();
        }catch (Exception e){
            Logger.log("Photo select HorizontalListView init illegal");
        }
        initView(context);


    }

    private void initView(Context context){
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root makes the layout's contents children of this scroll view, so
        // the grid lookup below searches inside them.
        inflater.inflate(R.layout.view_horizontal_listview,this);
        gridView=(GridView)findViewById(R.id.horizontal_scroll_gridview);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    /**
     * 设置adapter和宽度
     * @param adapter
     * @param lastColumnWidth
     */
    public void setAdapterWithWidth(BaseAdapter adapter, int lastColumnWidth) {
        if (adapter == null) {
            throw new IllegalArgumentException(WApplication.getContext().getString(
                    R.string.no_empty_params));
        }
        this.adapter=adapter;
        this.lastColumnWidth=lastColumnWidth;
        availableWidth = availableWidth - getPaddingLeft() - getPaddingRight(); //可用的宽度(除去左右留白的宽度)
        int columnCount = adapter.getCount();//总列数
        // An empty adapter still gets one column, so the grid width below is at least the column
        // width.
        if (columnCount <= 0) {
            columnCount = 1;
        }

        layoutGrid(adapter,lastColumnWidth,columnCount);

    }

    private void layoutGrid(BaseAdapter adapter, int columnWidth, int columnCount){
        this.columnWidth = columnWidth;

        // 初始化GridView
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(horizontalSpace);
        gridView.setVerticalSpacing(verticalSpace);
        // Example with a width of 200, 4 items and a spacing of 10: 4*200+3*10=830.
        gridView.getLayoutParams().width = (columnWidth * columnCount)
                        + ((columnCount - 1) * horizontalSpace);
        gridView.setAdapter(adapter);
    }

    /**
     * The width from the last setAdapterWithWidth call is reused. The Math.max keeps the same
     * one-column floor for an empty adapter.
     */
    public void refresh(){
        adapter.notifyDataSetChanged();
        layoutGrid(adapter,lastColumnWidth,Math.max(adapter.getCount(), 1));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        gridView.setOnItemClickListener(l);
    }


    /**
     * The value equals the width last passed to setAdapterWithWidth, or 0 before any call.
     */
    public int getColumnWidthAfterSetAdapter() {
        return columnWidth;
    }
}
