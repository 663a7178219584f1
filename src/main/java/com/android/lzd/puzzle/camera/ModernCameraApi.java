/*
 * Maps each CameraApi call onto the id-based static methods of android.hardware.Camera, where
 * cameras are numbered from 0 to getNumberOfCameras minus one. Facing lookups scan those ids in
 * order through findCameraId, so the lowest id with the wanted facing is used.
 */
package com.android.lzd.puzzle.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ModernCameraApi implements CameraHelper.CameraApi {
    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open(0);
    }

    @Override
    public boolean hasCamera(int facing) {
        // The -1 from findCameraId marks that no camera faces that way.
        return findCameraId(facing) != -1;
    }

    @Override
    public Camera openCameraFacing(int facing) {
        return Camera.open(findCameraId(facing));
    }

    @Override
    public void fillCameraInfo(int cameraId, CameraHelper.OrientationInfo orientationInfo) {
        Camera.CameraInfo cameraInfo =  new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        orientationInfo.facing = cameraInfo.facing;
        orientationInfo.orientation = cameraInfo.orientation;
    }

    private int findCameraId(int facing) {
        int n = Camera.getNumberOfCameras();
        int cameraId = -1;
        // One CameraInfo is reused for every id; the loop stops at the first match, and -1 remains
        // when none matches or the count is 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }
}
