/*
 * Binds a PhotoPickSelectedView. bind stores the image view in the target and attaches a
 * debouncing click listener to the photo_pick_layout view that calls the target's remove. The
 * returned Unbinder keeps that layout view so unbind can both null the image field and detach the
 * listener, after which it drops the target.
 */
package com.android.lzd.puzzle.album.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class PhotoPickSelectedView$$ViewBinder<T extends PhotoPickSelectedView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectedUnbinder<T> unbinder = createUnbinder(target);
    target.mImageView = finder.castView(finder.findRequiredView(source, R.id.photo_pick_selected_image, "field 'mImageView'"), R.id.photo_pick_selected_image, "field 'mImageView'");
    // The layout is stored on the unbinder rather than on the target, because only clearViews
    // needs it, to remove the listener.
    unbinder.layout = finder.findRequiredView(source, R.id.photo_pick_layout, "method 'remove'");
    unbinder.layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    return unbinder;
  }

  protected SelectedUnbinder<T> createUnbinder(T target) {
    return new SelectedUnbinder<T>(target);
  }

  protected static class SelectedUnbinder<T extends PhotoPickSelectedView> implements Unbinder {
    private T target;

    View layout;

    protected SelectedUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mImageView = null;
      layout.setOnClickListener(null);
    }
  }
}
