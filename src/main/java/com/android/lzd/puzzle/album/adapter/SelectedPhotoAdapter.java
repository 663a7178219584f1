/*
 * Lists the picked photo paths as square PhotoPickSelectedView cells. It hands each cell this
 * adapter and the current OnRemoveListener, so tapping a cell removes that cell's path from this
 * adapter and then tells the listener.
 */
package com.android.lzd.puzzle.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.album.view.PhotoPickSelectedView;

public class SelectedPhotoAdapter extends BaseListAdapter<String>
{
	private OnRemoveListener listener;
	public SelectedPhotoAdapter(Context context)
	{
		super(context);
	}
	@Override
	public View createView(LayoutInflater inflater, int position, ViewGroup viewGroup)
	{
		return inflater.inflate(R.layout.item_photo_pick_selected,viewGroup,false);
	}

	@Override
	public void bindView(String path, int position, View view)
	{
		PhotoPickSelectedView photoPickSelectedView = (PhotoPickSelectedView) view;
		view.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params =  photoPickSelectedView.getLayoutParams();
		params.width = WApplication.getScreenWidth()/4 - (int)view.getResources().getDimension(R.dimen.album_grid_space);
		params.height = WApplication.getScreenWidth()/4 - (int)view.getResources().getDimension(R.dimen.album_grid_space);
		
		// The listener is captured here at bind time, so setListener has to run before cells are
		// bound; the cell calls onRemove without checking for null.
		photoPickSelectedView.setData(path,this,listener);
	}

	public void setListener(OnRemoveListener listener)
	{
		this.listener = listener;
	}
	public interface OnRemoveListener
	{
		void onRemove();
	}
}
