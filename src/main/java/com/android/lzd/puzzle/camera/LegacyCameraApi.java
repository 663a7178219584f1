/*
 * Serves platforms before API 9 by assuming a single back-facing camera whose presence is read
 * from the package manager's camera feature. Ids are ignored when opening, any front query reports
 * no camera or returns null, and the orientation info is always the same.
 */
package com.android.lzd.puzzle.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * 针对于API9以下
 */
public class LegacyCameraApi implements CameraHelper.CameraApi {
    private final Context context;

    public LegacyCameraApi(Context context) {
        this.context = context;
    }

    @Override
    public int getCameraCount() {
        return hasCameraFeature() ? 1: 0;
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open();
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open();
    }

    @Override
    public boolean hasCamera(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return hasCameraFeature();
        }
        return false;
    }

    @Override
    public Camera openCameraFacing(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return Camera.open();
        }
        return null;
    }

    @Override
    public void fillCameraInfo(int cameraId, CameraHelper.OrientationInfo info) {
        // With these fixed values getDisplayOrientation takes the back-camera branch, so a screen
        // rotation of 0 gives 90.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    private boolean hasCameraFeature() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
