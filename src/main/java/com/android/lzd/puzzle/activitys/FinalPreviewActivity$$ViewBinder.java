/*
 * Binds the views and click handlers of FinalPreviewActivity through ButterKnife's ViewBinder
 * contract, and returns an Unbinder that undoes that work. bind looks up each required view by id
 * and writes three of them into fields on the activity. It attaches debouncing click listeners to
 * four views, each forwarding to an activity method. Each view that gets a listener is also kept
 * on the unbinder so its listener can be cleared later. Unbinding works once: it clears the
 * listeners and fields and then drops the target.
 */
package com.android.lzd.puzzle.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class FinalPreviewActivity$$ViewBinder<T extends FinalPreviewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that failure.
    target.mTopBar_center = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field 'mTopBar_center'"), R.id.top_bar_center, "field 'mTopBar_center'");
    view = finder.findRequiredView(source, R.id.top_bar_right_label, "field 'mTopBar_right_label' and method 'createNewPost'");
    target.mTopBar_right_label = finder.castView(view, R.id.top_bar_right_label, "field 'mTopBar_right_label'");
    // The view is kept on the unbinder only so unbind can later remove the listener set just
    // below.
    unbinder.rightLabel = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps, so createNewPost is
    // not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNewPost();
      }
    });
    view = finder.findRequiredView(source, R.id.final_preview_view_share_image, "field 'mShareImage' and method 'showToast'");
    target.mShareImage = finder.castView(view, R.id.final_preview_view_share_image, "field 'mShareImage'");
    unbinder.shareImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToast();
      }
    });
    // The back label gets a click handler but no activity field, so only the unbinder holds a
    // reference to it.
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'backClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.final_preview_view_share_button, "method 'shareButton'");
    unbinder.shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButton();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder type with extra cleanup.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends FinalPreviewActivity> implements Unbinder {
    private T target;

    View rightLabel;

    View shareImage;

    View backButton;

    View shareButton;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after unbinding is what arms the guard above for any later call.
      this.target = null;
    }

    /**
     * Clears every listener set in bind and every field it wrote; the back and share buttons had
     * no field, so only their listeners are removed.
     */
    protected void unbind(T target) {
      target.mTopBar_center = null;
      rightLabel.setOnClickListener(null);
      target.mTopBar_right_label = null;
      shareImage.setOnClickListener(null);
      target.mShareImage = null;
      backButton.setOnClickListener(null);
      shareButton.setOnClickListener(null);
    }
  }
}
