/*
 * Sizes an inner GridView as a single row with one column per adapter item, so the items scroll
 * sideways inside this scroll view. The grid is found among the inflated children in
 * onFinishInflate. layoutColumns takes either the column width it is given or, with auto columns
 * on, a width derived from availableWidth and maxColumns. setAdapter turns auto columns on with
 * the screen width when they are not already on.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;

public class HorizontalListView extends HorizontalScrollView {

    private GridView gridView;

    public GridView getGridView() {
        return gridView;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    private int horizontalSpace = 0;
    private int columnWidth;
    private int maxColumns = 3;
    private boolean autoColumns;
    private int availableWidth;
    private int verticalSpace = 0;

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = (GridView) findViewById(R.id.horizontal_scroll_gridview);
        // Edit mode lets the layout editor draw this view without the grid.
        if (gridView == null && !isInEditMode()) {
            throw new IllegalArgumentException(
                    "this must contain child ViewGroup(LinearLayout) and child contains GridView");
        }
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    /**
     * Gives one column per adapter item, so the grid is a single row that scrolls sideways. With
     * auto columns, the width is set so at most maxColumns columns fill availableWidth.
     */
    public void layoutColumns(ListAdapter adapter, int columnWidth) {
        if (adapter == null) {
            throw new IllegalArgumentException(WApplication.getContext().getString(
                    R.string.no_empty_params));
        }
        // A local copy, so the padding is subtracted on each call without changing the stored
        // width.
        int availableWidth = this.availableWidth - getPaddingLeft() - getPaddingRight();
        int columnCount = adapter.getCount();
        // An empty adapter still gets one column, so the divisions and the grid width below stay
        // positive.
        if (columnCount <= 0) {
            columnCount = 1;
        }
        // 设置列宽
        if (autoColumns) {
            // Example with 1080 available and a spacing of 10: 2 items give (1080-10)/2=535. With
            // 5 items and maxColumns 3, the width is (1080-20)/3=353 and the grid is
            // 353*5+4*10=1805 wide, so it scrolls.
            if (columnCount <= maxColumns) {
                columnWidth = (availableWidth - (columnCount - 1)
                        * horizontalSpace)
                        / columnCount;
            } else {
                columnWidth = (availableWidth - (maxColumns - 1)
                        * horizontalSpace)
                        / maxColumns;
            }
        }
        this.columnWidth = columnWidth;

        // 初始化GridView
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(horizontalSpace);
        gridView.setVerticalSpacing(verticalSpace);
        // NO_STRETCH keeps each column at exactly columnWidth instead of spreading the columns
        // over the grid's width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        // The grid needs existing layout params, which it has from being inflated in a layout.
        gridView.getLayoutParams().width = (columnWidth * columnCount)
                + ((columnCount - 1) * horizontalSpace);
        gridView.setAdapter(adapter);
    }

    /**
     * Unless enableAutoColumns was called first, this uses the current maxColumns (3 by default)
     * and the screen width. The -1 width is always replaced because auto columns are on.
     */
    public void setAdapter(ListAdapter adapter) {
        if (!autoColumns) {
            enableAutoColumns(maxColumns, WApplication.getScreenWidth());
        }
        layoutColumns(adapter, -1);
    }

    /**
     * Only this method changes availableWidth from its default of 0, so call it before
     * layoutColumns whenever auto columns are wanted.
     */
    public void enableAutoColumns(int maxColumns, int availableWidth) {
        autoColumns = true;
        this.maxColumns = maxColumns;

        this.availableWidth = availableWidth;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        gridView.setOnItemClickListener(l);
    }

    /**
     * Gives the width used by the last layoutColumns call, or 0 before any call.
     */
    public int getColumnWidthAfterSetAdapter() {
        return columnWidth;
    }
}
