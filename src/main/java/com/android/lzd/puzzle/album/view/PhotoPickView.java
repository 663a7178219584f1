/*
 * Shows one photo thumbnail whose ImageView is bound after inflation. loadImage asks Ion to decode
 * the path at 250 by 250 pixels and center-crop it into that view.
 */
package com.android.lzd.puzzle.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lzd.puzzle.R;
import com.koushikdutta.ion.Ion;

public class PhotoPickView extends RelativeLayout
{
	@BindView(R.id.albumPreview)
	ImageView mAlbumPreview;

	public PhotoPickView(Context context)
	{
		super(context);
		init();
	}

	public PhotoPickView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PhotoPickView(Context context, AttributeSet attrs, int defStyleAttr)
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

	public void loadImage(String path){
		// Resizing before cropping keeps large photos from being decoded at full size for a small
		// grid cell.
		Ion.with(mAlbumPreview).resize(250, 250).centerCrop().load(path);
	}
}
