/*
 * Shows one picked photo and removes it when tapped. The selected-photo adapter passes in the
 * path, itself and its remove listener through setData. remove uses those three to drop the path
 * from the adapter, refresh the list and notify the listener.
 */
package com.android.lzd.puzzle.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.album.adapter.SelectedPhotoAdapter;
import com.koushikdutta.ion.Ion;

public class PhotoPickSelectedView extends RelativeLayout
{
	@BindView(R.id.photo_pick_selected_image)
	ImageView mImageView;
	private SelectedPhotoAdapter adapter;
	private String path;
	private SelectedPhotoAdapter.OnRemoveListener listener;

	public PhotoPickSelectedView(Context context)
	{
		super(context);
		init();
	}

	public PhotoPickSelectedView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PhotoPickSelectedView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	private void init()
	{
	
	}

	public void setData(String path,SelectedPhotoAdapter adapter,SelectedPhotoAdapter.OnRemoveListener listener){
		this.adapter = adapter;
		this.path = path;
		this.listener = listener;
		Ion.with(mImageView).centerCrop().load(path);
	}
	@OnClick(R.id.photo_pick_layout)
	public void remove(){
		// List.remove by object drops only the first equal path, so a path picked twice loses one
		// entry per tap; setData must have run before the tap.
		adapter.removeItem(path);
		adapter.notifyDataSetChanged();
		listener.onRemove();
	}

}
