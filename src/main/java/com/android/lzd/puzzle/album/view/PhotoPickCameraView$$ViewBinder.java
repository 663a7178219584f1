/*
 * Finds the CameraPreview child by id in the source, casts it and assigns it to the target's
 * mCameraPreview field. It returns an Unbinder that holds the target until unbind clears that
 * field.
 */
package com.android.lzd.puzzle.album.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class PhotoPickCameraView$$ViewBinder<T extends PhotoPickCameraView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    CameraUnbinder<T> unbinder = createUnbinder(target);
    target.mCameraPreview = finder.castView(finder.findRequiredView(source, R.id.cameraPreview, "field 'mCameraPreview'"), R.id.cameraPreview, "field 'mCameraPreview'");
    return unbinder;
  }

  protected CameraUnbinder<T> createUnbinder(T target) {
    return new CameraUnbinder<T>(target);
  }

  protected static class CameraUnbinder<T extends PhotoPickCameraView> implements Unbinder {
    private T target;

    protected CameraUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // The target is set to null after clearing, so a second unbind throws instead of touching a
      // released view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }

    protected void clearViews(T target) {
      target.mCameraPreview = null;
    }
  }
}
