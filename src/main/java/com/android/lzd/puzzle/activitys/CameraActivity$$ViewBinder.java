/*
 * Connects the camera screen's views to a CameraActivity. bind looks up each required view by id
 * in the source, stores it in the activity's fields, and gives the clickable ones listeners that
 * forward to the activity's handler methods. The returned ViewUnbinder keeps each clickable view
 * so that unbind can detach its listener and null the activity's fields. unbind works once; a
 * second call throws.
 */
package com.android.lzd.puzzle.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is found; subclasses can override createUnbinder to return their own
    // ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mSurfaceView = finder.castView(finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'"), R.id.surfaceView, "field 'mSurfaceView'");
    View view;
    // The description string names the field and method, and appears in the error raised when the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.camera_switch, "field 'mBtnSwitch' and method 'switchCamera'");
    // mBtnSwitch is declared as a plain View, so unlike the other buttons it is stored without
    // castView.
    target.mBtnSwitch = view;
    unbinder.switchView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a quick double tap does not call switchCamera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_flash, "field 'mBtnFlash' and method 'switchFlashMode'");
    target.mBtnFlash = finder.castView(view, R.id.camera_flash, "field 'mBtnFlash'");
    unbinder.flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFlashMode();
      }
    });
    target.mCameraContainer = finder.castView(finder.findRequiredView(source, R.id.camera_container, "field 'mCameraContainer'"), R.id.camera_container, "field 'mCameraContainer'");
    view = finder.findRequiredView(source, R.id.captured_photos, "field 'mBtnCaptured' and method 'showCapturedPhotos'");
    target.mBtnCaptured = finder.castView(view, R.id.captured_photos, "field 'mBtnCaptured'");
    unbinder.capturedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCapturedPhotos();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'mBtnClose' and method 'close'");
    target.mBtnClose = finder.castView(view, R.id.close, "field 'mBtnClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The shutter button has a click handler but no field, so the unbinder is the only place that
    // keeps a reference to it.
    view = finder.findRequiredView(source, R.id.camera, "method 'takePhoto'");
    unbinder.cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the activity and the five clickable views until unbind, because the listeners set in
   * bind capture the activity and must be removed from the same views.
   */
  protected static class ViewUnbinder<T extends CameraActivity> implements Unbinder {
    private T target;

    View switchView;

    View flashView;

    View capturedView;

    View closeView;

    View cameraView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is null only after a previous unbind, so unbinding twice is refused.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Clearing each listener drops the anonymous listener's hold on the activity; mSurfaceView and
     * mCameraContainer had no listener, so only their fields are nulled.
     */
    protected void releaseViews(T target) {
      target.mSurfaceView = null;

      switchView.setOnClickListener(null);
      target.mBtnSwitch = null;

      flashView.setOnClickListener(null);
      target.mBtnFlash = null;
      target.mCameraContainer = null;

      capturedView.setOnClickListener(null);
      target.mBtnCaptured = null;

      closeView.setOnClickListener(null);
      target.mBtnClose = null;

      cameraView.setOnClickListener(null);
    }
  }
}
