/*
 * Wraps a CameraPreview inside a layout. Once inflation has bound the preview field, a tap on the
 * preview releases its camera and shows a short toast.
 */
package com.android.lzd.puzzle.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lzd.puzzle.R;

public class PhotoPickCameraView extends RelativeLayout
{
	@BindView(R.id.cameraPreview)
	CameraPreview mCameraPreview;
	public PhotoPickCameraView(Context context)
	{
		super(context);
		init();
	}

	public PhotoPickCameraView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PhotoPickCameraView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		ButterKnife.bind(this);
		mCameraPreview.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view)
			{
				// Nothing in this view reopens the camera; CameraPreview does so on its next
				// surfaceChanged.
				mCameraPreview.releaseCamera();
				Toast.makeText(getContext(),"open camera",Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void init()
	{
	
	}
}
