/*
 * Shows a live camera preview on this surface and ties the camera's lifetime to the surface. Each
 * surfaceChanged opens the device camera, sets its display orientation and preview size, and
 * starts the preview; surfaceDestroyed or an outside call to releaseCamera stops and releases it.
 * One field holds the camera for all these methods, so releaseCamera must run before anything else
 * can open the camera. Errors are printed or logged rather than thrown.
 */
package com.android.lzd.puzzle.album.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	public String tag = "CameraPreview";
	private Camera camera;
	private SurfaceHolder holder;
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		Log.d(tag,"created");
	}

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		// Push buffers are required for camera preview surfaces on older platform versions and are
		// ignored on newer ones.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	private boolean hasCamera(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	public Camera getCameraInstance(){
		
		try {
			camera = Camera.open(); 
			
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();
			// ROTATION_0 turns the preview 90 degrees and ROTATION_270 turns it 180; any other
			// rotation leaves the camera's current display orientation.
			if (display.getRotation() == Surface.ROTATION_0) {
				camera.setDisplayOrientation(90);
			} else if (display.getRotation() == Surface.ROTATION_270) {
				camera.setDisplayOrientation(180);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// If opening fails, the field keeps its previous value, which may be null.
		return camera; 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		releaseCamera();
		Log.d(tag,"destroy");
	}
	public void releaseCamera(){
		try{
			 if (camera!=null) {
		        camera.stopPreview();
		        camera.release();
		        camera = null;
		    }
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		try {
			Log.d(tag,"surfaceChanged");
			if(hasCamera(getContext())){
				camera = getCameraInstance();
				Camera.Parameters parameters = camera.getParameters();
			 
				// use the smaller of the first and last supported preview sizes
				List<Camera.Size> sizeList= parameters.getSupportedPreviewSizes();
				// Example: if the sizes run from 1920x1080 down to 176x144, the last one wins; if
				// they run upward, the first one wins; equal widths keep the last.
				Camera.Size firstSize = sizeList.get(0);
				Camera.Size previewSize = sizeList.get(sizeList.size()-1);
				if(firstSize.width<previewSize.width){
					previewSize = firstSize;
				}

				parameters.setPreviewSize(previewSize.width, previewSize.height);
				camera.setParameters(parameters);
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview(); 
			}
		
			if (holder.getSurface() == null){
				// preview surface does not exist
				return;
			}

			// stop preview before making changes
			camera.stopPreview();

			// start preview with new settings
			camera.setPreviewDisplay(holder);
			camera.startPreview();

		} catch (Exception e){
			Log.d(tag, "Error starting camera preview: " + e.getMessage());
		}
	}
}
