/*
 * Binds the preview screen's views into a CapturedPreviewActivity. bind looks up the view pager
 * and the index label by id and stores them in the activity's fields. It then wires the back and
 * delete buttons to the activity's back and delete methods through debounced click listeners. The
 * returned unbinder holds the two button views, so unbind can later null the fields and detach the
 * listeners; unbind may be called only once.
 */
package com.android.lzd.puzzle.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

// Generated code from Butter Knife. Do not modify!
public class CapturedPreviewActivity$$ViewBinder<T extends CapturedPreviewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CapturedPreviewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView puts the quoted description into its error when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.preview_viewpager, "field 'mPreviewViewpager'");
    target.mPreviewViewpager = finder.castView(view, R.id.preview_viewpager, "field 'mPreviewViewpager'");
    view = finder.findRequiredView(source, R.id.captured_preview_index, "field 'mCapturedIndex'");
    target.mCapturedIndex = finder.castView(view, R.id.captured_preview_index, "field 'mCapturedIndex'");
    view = finder.findRequiredView(source, R.id.captured_back, "method 'back'");
    // Kept on the unbinder because the activity has no field for this button, yet its listener
    // must be removed on unbind.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.captured_delete, "method 'delete'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    return unbinder;
  }

  protected CapturedPreviewUnbinder<T> createUnbinder(T target) {
    return new CapturedPreviewUnbinder<T>(target);
  }

  protected static class CapturedPreviewUnbinder<T extends CapturedPreviewActivity> implements Unbinder {
    private T target;

    View backView;

    View deleteView;

    protected CapturedPreviewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call fails here, since target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mPreviewViewpager = null;
      target.mCapturedIndex = null;

      backView.setOnClickListener(null);
      deleteView.setOnClickListener(null);
    }
  }
}
