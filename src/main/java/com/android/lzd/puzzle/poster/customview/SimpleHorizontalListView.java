/*
 * A horizontally scrolling strip that inflates a layout containing a GridView and sets all adapter
 * items out in one row, one column per item. setAdapter fixes the layout at up to three columns
 * across the screen width. applyAdapter then sizes the columns to fill that width and sets the
 * grid's width to the whole row, so the scroll view can scroll the rest. The chosen column width
 * stays readable afterwards.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;

public class SimpleHorizontalListView extends HorizontalScrollView {
	private boolean columnsFixed;
	private GridView gridView;
	private int horizontalSpace = 0;
	private int verticalSpace = 0;
	private int maxColumns = 3;
	private int availableWidth;
	private int columnWidth;

	public SimpleHorizontalListView(Context context) {
		super(context);
		initView(context);
	}

	public SimpleHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_horizontal_listview, this);
		gridView = (GridView) findViewById(R.id.horizontal_scroll_gridview);
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	public void applyAdapter(ListAdapter adapter,int colWidth) {
		if (adapter == null) {
			throw new IllegalArgumentException(WApplication.getContext()
					.getString(R.string.no_empty_params));
		}
		// availableWidth stays 0 until setColumnConfig runs. Without that, the caller's colWidth
		// is used as given.
		int availableWidth = this.availableWidth - getPaddingLeft() - getPaddingRight();
		// default on single column
		int count = adapter.getCount();
		// An empty adapter is laid out as one column, so the widths below never go negative.
		count = count > 0 ? count : 1;
		if (columnsFixed) {
			// Example: screen 1080, no padding, spacing 10. Five items give (1080 - 20) / 3 = 353
			// and a grid width of 5*353 + 4*10 = 1805. Two items give (1080 - 10) / 2 = 535.
			if (count <= maxColumns) {// 每页的个数大于数据的个数
				colWidth = (availableWidth - horizontalSpace * (count - 1))
						/ count;
			} else {// 每页的个数
				colWidth = (availableWidth - horizontalSpace * (maxColumns - 1))
						/ maxColumns;
			}
		}
		columnWidth = colWidth;
		gridView.setNumColumns(count);
		gridView.setColumnWidth(columnWidth);
		gridView.setHorizontalSpacing(horizontalSpace);
		gridView.setVerticalSpacing(verticalSpace);
		// The grid is made as wide as the full row, so the HorizontalScrollView has content wider
		// than itself to scroll.
		gridView.getLayoutParams().width = count * columnWidth + (count - 1) * horizontalSpace;
		gridView.setAdapter(adapter);
	}

	public void setAdapter(ListAdapter adapter) {
		if (!columnsFixed) {
			setColumnConfig(maxColumns, WApplication.getScreenWidth());
		}
		// The -1 width is always replaced, because columnsFixed has just been set to true.
		this.applyAdapter(adapter,-1);
	}

	/**
	 * 通过屏幕宽度设置列数配置参数
	 * 
	 * @param columns
	 * @param screenWidth
	 */
	private void setColumnConfig(int columns, int screenWidth) {
		// Once set, the config is never cleared, so later setAdapter calls keep the first screen
		// width and column count.
		columnsFixed = true;
		this.maxColumns = columns;
		this.availableWidth = screenWidth;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}
	public int getColumnWidthAfterSetAdapter(){
		return columnWidth;
	}
}
