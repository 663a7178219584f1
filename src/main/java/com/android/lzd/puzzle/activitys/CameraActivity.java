/*
 * Runs a full-screen camera screen that takes up to a set number of photos and returns their file
 * paths to the caller. onCreate reads the photo limit and the complete-required flag from the
 * intent, initViews attaches a CameraController to the SurfaceView's holder, and onResume and
 * onPause start and stop its preview. A shot goes through capturePhoto, which blocks further shots
 * until captureHandler receives the controller's save result and adds the path to capturedPaths.
 * Paths deleted on the preview screen come back through a watcher observer that drops them from
 * the list and deletes the file, and close returns the remaining paths with RESULT_OK.
 */
package com.android.lzd.puzzle.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.FileUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.StringUtils;
import com.android.core.utils.WPWatcherManager;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.camera.CameraController;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CameraActivity extends BaseActivity {
    /**
     * Flash modes are cycled in the order 0, 1, 2 by switchFlashMode and passed to the controller
     * as these raw ints.
     */
    private static final int FLASH_AUTO = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_OFF = 2;
    /**
     * Values of msg.what that captureHandler handles.
     */
    public static final int MSG_SAVE_SUCCESS = 0;
    public static final int MSG_SAVE_FAIL = 1;
    /**
     * Extra key for the path array, used both in the result intent and in the intent that opens
     * the preview screen.
     */
    public static final String capturedPhotosExtra = "captured_photos";
    /**
     * Static, so the last chosen mode is kept across instances of this activity in the same
     * process.
     */
    public static int flashMode;
    private SurfaceHolder surfaceHolder;
    private CameraController cameraController;
    /**
     * True while the front camera is selected; tap-to-focus and the flash button are disabled for
     * it.
     */
    private boolean frontCamera;


    private List<String> capturedPaths = new ArrayList<String>();
    /**
     * Stays 0 until onCreate reads the limit from the intent.
     */
    private int maxPhotos = 0;
    /**
     * Cleared when a capture is requested and set again only when captureHandler gets a result, so
     * taps during a capture are ignored.
     */
    private boolean canTakePhoto = true;
    private boolean completeRequired = false;

    @OnClick(R.id.close)
    public void close() {
        // Closing is refused only when the caller requires completion, at least one photo was
        // saved (the button reads complete), and the count differs from maxPhotos; e.g. maxPhotos
        // 4 with 1 photo shows a toast saying 3 are missing. Otherwise the paths go back as an
        // array, which is empty when nothing was taken.
        if (completeRequired
                && mBtnClose.getText().toString().equals(getString(R.string.complete))
                && capturedPaths.size() != maxPhotos) {
            ToastUtils.showToast(getString(R.string.lack_images, maxPhotos - capturedPaths.size()));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(CameraActivity.capturedPhotosExtra, capturedPaths.toArray(new String[]{}));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.camera)
    public void takePhoto() {
        capturePhoto();
    }

    @OnClick(R.id.camera_flash)
    public void switchFlashMode() {
        // Example: from FLASH_OFF (2), (2 + 1) % 3 gives 0, FLASH_AUTO.
        flashMode = (flashMode + 1) % 3;
        switch (flashMode) {
            case FLASH_AUTO:
                mBtnFlash.setImageResource(R.drawable.sc_cam_flash_auto);
                break;
            case FLASH_OFF:
                mBtnFlash.setImageResource(R.drawable.sc_cam_flash_off);
                break;
            case FLASH_ON:
                mBtnFlash.setImageResource(R.drawable.sc_cam_flash_on);
                break;
        }
        cameraController.setFlashMode(flashMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // Binding has to run before initViews and initListeners, which read the bound views.
        ButterKnife.bind(this);
        // When the caller passes no limit, PhotoPickActivity.maxSelect is used.
        maxPhotos = getIntent().getIntExtra(PhotoPickActivity.CAPTURE_MAX_SIZE, PhotoPickActivity.maxSelect);
        completeRequired = getIntent().getBooleanExtra(CreateNewActivity.TAG, false);
        initViews();
        initListeners();
    }

    @Override
    public void initViews() {
        surfaceHolder = mSurfaceView.getHolder();
        cameraController = new CameraController(this);
        // The controller receives the surface holder's callbacks, so it is told when the preview
        // surface is ready.
        surfaceHolder.addCallback(cameraController);
        if (cameraController.getCameraCount() <= 1) {
            mBtnSwitch.setVisibility(View.GONE);
        }
        try {
            // A throw while checking flash support is taken as the camera failing to open: a toast
            // is shown and the activity finishes.
            if (!cameraController.isFlashSupported()) {
                mBtnFlash.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            ToastUtils.showToast(getString(R.string.camera_open_fail));
            finish();
        }


        // preview width is 3/4 of the height left for the preview
        int previewWidth = (int) (WApplication.getScreenHeight() - (getStatusBarHeight(mContext) + getResources()
                .getDimension(R.dimen.activity_title_height) + getResources().getDimension(R.dimen.camera_bottom_height))) * 3 / 4;

        Logger.debug(previewWidth, (int) (WApplication.getScreenHeight() - (getStatusBarHeight(mContext) + getResources().getDimension(R.dimen.activity_title_height) + getResources().getDimension(R.dimen.camera_bottom_height))));
        // Example: screen height 1920 with status bar 72, title 144 and bottom bar 384 leaves
        // 1320, giving a width of 1320 * 3 / 4 = 990; only the width is changed in the layout
        // params.
        mSurfaceView.getLayoutParams().width = previewWidth;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus runs only on finger lift and only for the back camera; returning true
                // keeps every touch event on the surface.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!frontCamera) {
                        cameraController.focus(mCameraContainer, event);
                    }
                }
                return true;
            }
        });
        // The observer is registered under mContext and removed in onDestroy; an empty path is
        // ignored, and removing a path not in the list leaves it unchanged.
        WPWatcherManager.getInstance().addCapturePreviewDeleteObserver(mContext, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                String path = (String) data;
                if (StringUtils.isEmpty(path))
                    return;
                capturedPaths.remove(path);
                FileUtils.deleteFile(path);
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension; the result stays 0 when that resource
     * id is not found.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId); // 获得状态栏高度
        }
        Logger.info(result + " status bar");
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no photos (first start, or all deleted in the preview screen) the thumbnail is
        // hidden and the button reads cancel, which also turns off the completion check in close.
        if (capturedPaths.size() == 0) {
            mBtnCaptured.setVisibility(View.GONE);
            mBtnClose.setText(R.string.cancel);
        }
        // Preview starts on each resume and stops on each pause, so the camera is only in use
        // while the screen is in front.
        cameraController.startPreview();
    }

    @Override
    protected void onPause() {
        cameraController.stopPreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WPWatcherManager.getInstance().unregisterObservers(mContext);
        super.onDestroy();
    }

    @OnClick(R.id.camera_switch)
    void switchCamera() {
        frontCamera = !frontCamera;
        // The flash button is hidden while the front camera is selected and shown again for the
        // back camera.
        mBtnFlash.setVisibility(frontCamera ? View.GONE : View.VISIBLE);
        cameraController.setFrontCamera(frontCamera);
    }

    /**
     * These fields are filled by the view binder during ButterKnife.bind in onCreate and nulled
     * when it unbinds.
     */
    @BindView(R.id.camera_container)
    RelativeLayout mCameraContainer;
    @BindView(R.id.captured_photos)
    ImageView mBtnCaptured;
    @BindView(R.id.close)
    TextView mBtnClose;
    @BindView(R.id.camera_flash)
    ImageView mBtnFlash;
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.camera_switch)
    View mBtnSwitch;

    @OnClick(R.id.captured_photos)
    public void showCapturedPhotos() {
        Intent intent = new Intent(mContext, CapturedPreviewActivity.class);
        // The preview screen gets a copy of the paths as an array; deletions made there come back
        // through the observer set up in initListeners.
        intent.putExtra(capturedPhotosExtra, capturedPaths.toArray(new String[]{}));
        startActivity(intent);
    }

    private void capturePhoto() {
        // At the limit every tap only shows the limit message, e.g. 9 paths with maxPhotos 9; with
        // maxPhotos 0 no photo can be taken.
        if (capturedPaths.size() >= maxPhotos)
            ToastUtils.showToast(String.format(getString(R.string.most_photo_limit), maxPhotos));
        else if (canTakePhoto) {
            canTakePhoto = false;
            cameraController.takePicture(captureHandler);
        }
    }

    /**
     * Created in a field initializer with no Looper argument, so it uses the looper of the thread
     * that constructs the activity, the main thread, and its updates to the views run there.
     */
    private Handler captureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shots are enabled again for every message, including a success with an empty path,
            // which is otherwise dropped.
            canTakePhoto = true;
            switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    String path = msg.getData().getString("PATH");
                    if (StringUtils.isEmpty(path))
                        return;
                    capturedPaths.add(path);
                    // The latest photo becomes the thumbnail, scaled and center-cropped to 100 by
                    // 100.
                    Ion.with(mBtnCaptured).resize(100, 100).centerCrop().load(path);
                    mBtnCaptured.setVisibility(View.VISIBLE);
                    // Showing complete arms the completion check in close.
                    mBtnClose.setText(R.string.complete);
                    ToastUtils.showToast(R.string.save_success);
                    break;
                case MSG_SAVE_FAIL:
                    ToastUtils.showToast(getString(R.string.save_fail));
                    break;
            }
        }
    };
}
