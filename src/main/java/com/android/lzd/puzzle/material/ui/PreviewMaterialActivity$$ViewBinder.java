/*
 * Connects PreviewMaterialActivity's fields to views from its layout and routes four clicks to its
 * methods. bind looks up each required view by id and casts it to the field type. For each
 * clickable view it records the view on the unbinder and attaches a debouncing listener that calls
 * the matching activity method. unbind is meant to run once after bind: it nulls the fields,
 * removes the listeners and then refuses a second call.
 */
package com.android.lzd.puzzle.material.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class PreviewMaterialActivity$$ViewBinder<T extends PreviewMaterialActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click-bound view can be recorded on it as soon as it
    // is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager_preview_image, "field 'mViewPager'"), R.id.viewpager_preview_image, "field 'mViewPager'");
    target.btn_download = finder.castView(finder.findRequiredView(source, R.id.btn_download, "field 'btn_download'"), R.id.btn_download, "field 'btn_download'");
    // One lookup serves both the field and the click handler, so the same view instance is cast,
    // stored on the unbinder and given the listener.
    view = finder.findRequiredView(source, R.id.btn_use_material, "field 'btn_use_material' and method 'useMaterial'");
    target.btn_use_material = finder.castView(view, R.id.btn_use_material, "field 'btn_use_material'");
    unbinder.useMaterialView = view;
    // Butter Knife's debouncing listener drops a click that arrives while the previous one is
    // still being handled, so a quick double tap runs useMaterial once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useMaterial();
      }
    });
    target.mTopCenterTV = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field 'mTopCenterTV'"), R.id.top_bar_center, "field 'mTopCenterTV'");
    view = finder.findRequiredView(source, R.id.next_puzzle, "field 'mNextPuzzle' and method 'nextPuzzleClick'");
    target.mNextPuzzle = finder.castView(view, R.id.next_puzzle, "field 'mNextPuzzle'");
    unbinder.nextPuzzleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPuzzleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pre_puzzle, "field 'mPrePuzzle' and method 'prePuzzleClick'");
    target.mPrePuzzle = finder.castView(view, R.id.pre_puzzle, "field 'mPrePuzzle'");
    unbinder.prePuzzleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prePuzzleClick();
      }
    });
    // The back label has a click handler but no field, so it is only recorded on the unbinder.
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'backClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    return unbinder;
  }

  /**
   * Creates the unbinder that keeps the click-bound views so their listeners can be cleared.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target and the four views that received listeners; the view fields are
   * package-private so bind can fill them directly.
   */
  protected static class ViewUnbinder<T extends PreviewMaterialActivity> implements Unbinder {

    View useMaterialView;
    View nextPuzzleView;
    View prePuzzleView;
    View backView;
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails instead of touching cleared
      // state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      // Cleared only after unbindViews, so the null check above catches repeat calls.
      this.target = null;
    }

    /**
     * Expects bind to have filled all four view fields; nulling the fields and removing the
     * listeners, which capture the target, drops the views' references back to the activity.
     */
    protected void unbindViews(T target) {
      target.mViewPager = null;
      target.btn_download = null;
      useMaterialView.setOnClickListener(null);
      target.btn_use_material = null;
      target.mTopCenterTV = null;
      nextPuzzleView.setOnClickListener(null);
      target.mNextPuzzle = null;
      prePuzzleView.setOnClickListener(null);
      target.mPrePuzzle = null;
      backView.setOnClickListener(null);
    }
  }
}
