/*
 * Wraps android.hardware.Camera behind a CameraApi implementation picked once by platform version,
 * forwarding every open and query call to it. getDisplayOrientation combines the screen rotation
 * with the facing and sensor angle that the implementation writes into an OrientationInfo. The two
 * size finders work only on the list passed in and keep no state.
 */
package com.android.lzd.puzzle.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import java.util.List;

public class CameraHelper {
    /**
     * Fixed at construction: ModernCameraApi from Gingerbread on, otherwise LegacyCameraApi, which
     * needs the Context to query package features.
     */
    private final CameraApi api;

    public CameraHelper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            api = new ModernCameraApi();
        } else {
            api = new LegacyCameraApi(context);
        }
    }

    public int getCameraCount() {
        return api.getCameraCount();
    }

    public Camera openCamera(int id) {
        return api.openCamera(id);
    }

    public Camera openDefaultCamera() {
        return api.openDefaultCamera();
    }

    public Camera openFrontCamera() {
        return api.openCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera openBackCamera()  {
        return api.openCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return api.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return api.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void fillCameraInfo(int cameraId, OrientationInfo info) {
        api.fillCameraInfo(cameraId, info);
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(getDisplayOrientation(activity, cameraId));
    }

    /**
     * Degrees for Camera.setDisplayOrientation, combining sensor mounting with screen rotation.
     * The front preview is mirrored, so its turn is taken back from 360: sensor 270, screen 0
     * gives (360-(270+0)%360)%360 = 90. Back: sensor 90, screen 0 gives (90-0+360)%360 = 90.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        // Any rotation value outside the four constants leaves degree at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        OrientationInfo info = new OrientationInfo();
        fillCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degree) % 360) % 360;
        } else {
            return (info.orientation - degree + 360) % 360;
        }
    }

    /**
     * 寻找符合要求的预览大小
     * 1、高度尽量接近指定高度 2、要和指定尺寸对应的宽高比缩放相吻合 比如都是4:3 或者 16:9
     *
     * @param sizeList 系统获取到的所有预览大小集合
     * @param width    要预览的宽
     * @param height   要预览的高
     */
    public Camera.Size findOptimalPreviewSize(List<Camera.Size> sizeList, int width, int height) {
        // 设置宽高比
        double targetRatio = (double) width / height;
        // The ratio above is computed before this check; a null list returns null here, and an
        // empty one runs both loops without a match and also returns null.
        if (sizeList == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // 首先，设置一个合理的容差值
        double ASPECT_TOLERANCE = 0.1;
        for (Camera.Size size : sizeList) {
            // 寻找相同的宽高比
            double ratio = (double) size.width / size.height;
            // Sizes whose width-to-height ratio is more than 0.1 away are skipped: for 1280x720
            // (1.78), 1920x1080 qualifies with height gap 360 and 1280x720 wins with gap 0, while
            // 640x480 (1.33) is never considered.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // 差值
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        // 找到了就可以返回
        if (optimalSize != null) return optimalSize;
        // 如果找不到所谓的宽高比对应的值，则忽略
        minDiff = Double.MAX_VALUE;
        // Reached only when no size matched the ratio; the closest height then wins regardless of
        // shape.
        for (Camera.Size size : sizeList) {
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        return optimalSize;
    }

    /**
     * 拿到相机预览的一个合适的尺寸 要比要预览的尺寸小
     *
     * @param sizeList 系统给出的尺寸集合
     * @param width    要预览的宽度
     * @param height   要预览的高度
     */
    public Camera.Size findLargestSizeBelow(List<Camera.Size> sizeList, int width, int height) {
        // The first entry is the starting pick, so an empty list throws here, and when nothing is
        // strictly smaller in both dimensions the first entry is returned unchanged.
        Camera.Size optimalSize = sizeList.get(0);
        for (Camera.Size size : sizeList) {
            // Both dimensions must be strictly below the limits; with limits 800x600 and the list
            // 1024x768, 640x480, 720x400, the first is replaced by 640x480, which loses to the
            // wider 720x400 even though it is shorter.
            if (size.width < width && size.height < height) {
                // Among qualifying sizes the widest wins; a first entry that does not qualify
                // itself is always replaced.
                if (optimalSize.width >= width || optimalSize.height >= height || optimalSize.width < size.width) {
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    public static class OrientationInfo {
        public int facing;
        public int orientation;
    }

    public interface CameraApi {
        int getCameraCount();
        Camera openCamera(int id);
        Camera openDefaultCamera();
        boolean hasCamera(int facing);
        Camera openCameraFacing(int facing);
        void fillCameraInfo(int cameraId, OrientationInfo info);
    }
}
