/*
 * Shows one album row. The fields are filled from the layout in onFinishInflate, so setAlbum works
 * only on a view inflated from XML. setAlbum writes the album name, loads the first photo as a
 * center-cropped cover and formats the photo count through the photos_num string.
 */
package com.android.lzd.puzzle.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lzd.puzzle.R;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class PhotoPickAlbumView extends RelativeLayout
{
	@BindView(R.id.foldName)
	TextView mAlbumName;
	@BindView(R.id.foldIcon)
	ImageView mFoldIcon;
	@BindView(R.id.photoCount)
	TextView mPhotoCount;
	public PhotoPickAlbumView(Context context)
	{
		super(context);
		init();
	}

	public PhotoPickAlbumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PhotoPickAlbumView(Context context, AttributeSet attrs, int defStyleAttr)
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
	public void setAlbum(String album,List<String> photos)
	{
		mAlbumName.setText(album);
		if (photos != null && photos.size() >0)
		{
			Ion.with(mFoldIcon).centerCrop().load(photos.get(0));
			mPhotoCount.setText(this.getContext().getString(R.string.photos_num,photos.size()));
		} else {
			// With a null or empty list the count shows 0 and the cover icon is not touched.
			mPhotoCount.setText(getContext().getString(R.string.photos_num,0));
		}

	}
	
	private void init(){

	}
}
