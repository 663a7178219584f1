/*
 * Keeps one android.hardware.Camera open at a time and ties it to a SurfaceHolder. The surface
 * callbacks record the holder and its size and restart the preview, stopPreview releases the
 * camera, and startPreview reopens it when needed. The facing and flash choices live in fields and
 * are applied again by configure on every start. Tap focus maps view points into the camera's area
 * space, and takePicture hands the capture to a background thread that writes an upright JPEG and
 * reports to a Handler.
 */
package com.android.lzd.puzzle.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.android.lzd.puzzle.activitys.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Drives the camera for CameraActivity: preview on the activity's surface, flash, front/back,
 * tap to focus, and takePicture, which saves a JPEG and reports its path to a Handler.
 */
public class CameraController implements SurfaceHolder.Callback {
    private final Activity activity;
    private final CameraHelper cameraHelper;
    private Camera camera;
    private int cameraId;
    /**
     * Degrees from CameraHelper, set by each configure and reused by focus and takePicture; it
     * stays 0 until the first preview starts.
     */
    private int displayOrientation;
    private boolean frontCamera;
    /**
     * True only after startPreview succeeds; focus does nothing and takePicture reports failure
     * while it is false.
     */
    private boolean previewing;
    /**
     * Starts from CameraActivity's static flashMode and uses the same numbering: 0 auto, 1 on, 2
     * off.
     */
    private int flashMode = CameraActivity.flashMode;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; startPreview does nothing
     * without it.
     */
    private SurfaceHolder holder;
    /**
     * Both sizes stay 0 until surfaceChanged, and configure then leaves the preview size at the
     * camera's default.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * The camera opens at once, but the preview waits for surfaceCreated to supply a holder.
     */
    public CameraController(Activity activity) {
        this.activity = activity;
        cameraHelper = new CameraHelper(activity);
        openCamera();
    }

    /**
     * Opens the first camera facing the wanted way (id 0 if none does). No camera or a failure
     * leaves camera null, which isFlashSupported reports by throwing.
     */
    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        CameraHelper.OrientationInfo info = new CameraHelper.OrientationInfo();
        // Reset first so that a failed or empty search leaves no stale camera or id behind.
        cameraId = 0;
        camera = null;
        try {
            if (cameraHelper.getCameraCount() == 0) return;
            for (int i = 0; i < cameraHelper.getCameraCount(); i++) {
                cameraHelper.fillCameraInfo(i, info);
                // When no camera faces the wanted way, the loop ends with cameraId still 0.
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
            camera = cameraHelper.openCamera(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
    }

    public int getCameraCount() {
        return cameraHelper.getCameraCount();
    }

    /**
     * Throws rather than returning false when no camera is open.
     */
    public boolean isFlashSupported() {
        if (camera == null) {
            throw new IllegalStateException("camera not opened");
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // Counts as supported when either "on" or "auto" is listed; a null list gives false.
        return modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_ON) || modes.contains(Camera.Parameters.FLASH_MODE_AUTO));
    }

    /**
     * 0 auto, 1 on, 2 off, as CameraActivity counts them.
     */
    public void setFlashMode(int mode) {
        // Stored even with no camera open, so the next configure applies it.
        flashMode = mode;
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            applyFlashMode(params);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void applyFlashMode(Camera.Parameters params) {
        String mode = flashMode == 0 ? Camera.Parameters.FLASH_MODE_AUTO
                : flashMode == 1 ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = params.getSupportedFlashModes();
        // A mode the camera does not list leaves its current flash setting unchanged; for example,
        // 1 on a camera without "on" keeps its previous mode.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
        }
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
        // stopPreview releases and nulls the old camera, openCamera then picks one by the new
        // facing, and startPreview runs only if a holder is still set.
        stopPreview();
        openCamera();
        startPreview();
    }

    /**
     * Sizes, orientation, focus and flash. The preview area is portrait 3:4, so with the sensor
     * turned 90 degrees a 4:3 preview size is looked for.
     */
    private void configure() {
        displayOrientation = cameraHelper.getDisplayOrientation(activity, cameraId);
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters params = camera.getParameters();
        int w = surfaceWidth;
        int h = surfaceHeight;
        // Swaps sides for a turned sensor: a 1080x1440 surface at 90 degrees is looked up as
        // 1440x1080.
        if (displayOrientation % 180 != 0) {
            w = surfaceHeight;
            h = surfaceWidth;
        }
        if (w > 0 && h > 0) {
            Camera.Size previewSize = cameraHelper.findOptimalPreviewSize(params.getSupportedPreviewSizes(), w, h);
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
            }
        }
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        if (pictureSizes != null && pictureSizes.size() > 0) {
            // 限制照片大小，保存时要整张解码旋转
            Camera.Size pictureSize = cameraHelper.findLargestSizeBelow(pictureSizes, 2048, 2048);
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Flash is set again here because each reopen starts from fresh parameters.
        applyFlashMode(params);
        camera.setParameters(params);
    }

    /**
     * Safe to call at any time: reopens a camera released by stopPreview and waits for the surface.
     */
    public void startPreview() {
        if (camera == null) {
            openCamera();
        }
        // Without a camera or a surface this returns quietly and previewing keeps its old value.
        if (camera == null || holder == null) return;
        try {
            configure();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
            previewing = false;
        }
    }

    /**
     * Stops the preview and releases the camera for other apps.
     */
    public void stopPreview() {
        if (camera == null) return;
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Released even when stopPreview threw; startPreview reopens the camera later.
        camera.release();
        camera = null;
        previewing = false;
    }

    /**
     * Focuses on the tapped point. Event coordinates are the preview's; they are mapped to the
     * camera's -1000..1000 area space through the display rotation.
     */
    public void focus(View container, MotionEvent event) {
        if (camera == null || !previewing) return;
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // Falls back to the container's size when surfaceChanged has not run yet.
                float w = surfaceWidth > 0 ? surfaceWidth : container.getWidth();
                float h = surfaceHeight > 0 ? surfaceHeight : container.getHeight();
                Matrix matrix = new Matrix();
                // Builds the camera-to-view transform (mirror for front, rotate, scale 2000 units
                // to the view, move the origin to the centre), then inverts it to map taps back.
                matrix.setScale(frontCamera ? -1 : 1, 1);
                matrix.postRotate(displayOrientation);
                matrix.postScale(w / 2000f, h / 2000f);
                matrix.postTranslate(w / 2f, h / 2f);
                matrix.invert(matrix);
                // Example: back camera at 0 degrees, view 1000x2000, tap at the centre (500,1000):
                // the 100 px box maps to -100..100 across and -50..50 down.
                RectF area = new RectF(event.getX() - 50, event.getY() - 50, event.getX() + 50, event.getY() + 50);
                matrix.mapRect(area);
                // Clamps boxes near the edge; a tap at x=10 in that 1000 wide view gives left
                // -1080, which becomes -1000.
                Rect rect = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
                params.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
                camera.setParameters(params);
            }
            // Ends any focus in progress before starting a new one; the null callback means no
            // result is reported back.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static int clamp(float v) {
        return (int) Math.max(-1000, Math.min(1000, v));
    }

    /**
     * Takes one JPEG, turns it upright, saves it under DCIM/Camera and adds it to MediaStore, then
     * sends exactly one message: MSG_SAVE_SUCCESS with "PATH", or MSG_SAVE_FAIL.
     */
    public void takePicture(final Handler handler) {
        if (camera == null || !previewing) {
            // Sent straight away on the calling thread, so the caller gets exactly one message on
            // this path too.
            handler.sendEmptyMessage(CameraActivity.MSG_SAVE_FAIL);
            return;
        }
        // The JPEG is not mirrored, so a front camera turns it back by the mirrored preview's turn.
        CameraHelper.OrientationInfo info = new CameraHelper.OrientationInfo();
        cameraHelper.fillCameraInfo(cameraId, info);
        // Example: a front camera at 270 gives (360-270)%360 = 90, a back camera at 90 stays 90,
        // and 0 stays 0 because of the modulo.
        final int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - displayOrientation) % 360 : displayOrientation;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera cam) {
                    // the preview stops after a picture
                    startPreview();
                    // Decoding, rotating and compressing the full JPEG run off the callback
                    // thread; the Handler delivers the result on its own looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path = savePicture(data, rotation);
                            if (path == null) {
                                handler.sendEmptyMessage(CameraActivity.MSG_SAVE_FAIL);
                            } else {
                                Message msg = handler.obtainMessage(CameraActivity.MSG_SAVE_SUCCESS);
                                Bundle bundle = new Bundle();
                                bundle.putString("PATH", path);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(CameraActivity.MSG_SAVE_FAIL);
        }
    }

    private String savePicture(byte[] data, int rotation) {
        // Empty capture data or an undecodable JPEG both end in MSG_SAVE_FAIL.
        if (data == null || data.length == 0) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // A rotation of 0 keeps the image as it is; 90 or 270 swap its width and height.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // throws and null is returned.
            dir.mkdirs();
            out = new FileOutputStream(file);
            // A failed compress also returns null, and the finally block closes the stream on
            // every path.
            if (!upright.compress(Bitmap.CompressFormat.JPEG, 95, out)) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, as MediaStore expects.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // the photo is saved; only the gallery listing misses it
            e.printStackTrace();
        }
        // The path is returned even when the MediaStore insert failed above.
        return file.getAbsolutePath();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // Sizes may still be 0 here; surfaceChanged restarts the preview with the real size.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        surfaceWidth = width;
        surfaceHeight = height;
        // With no camera open only the size is recorded; the next startPreview uses it.
        if (camera == null) return;
        try {
            // The running preview is stopped so that startPreview can configure the new size
            // before starting again.
            camera.stopPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Unlike stopPreview, this keeps the camera open; the null holder blocks startPreview
        // until surfaceCreated supplies a new one.
        this.holder = null;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            previewing = false;
        }
    }
}
