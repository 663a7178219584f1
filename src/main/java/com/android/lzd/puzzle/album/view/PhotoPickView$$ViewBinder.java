/*
 * Finds the albumPreview image by id in the source, casts it and assigns it to the target's
 * mAlbumPreview field. It returns an Unbinder that clears that field once and throws on a second
 * unbind.
 */
package com.android.lzd.puzzle.album.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class PhotoPickView$$ViewBinder<T extends PhotoPickView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    PhotoUnbinder<T> unbinder = createUnbinder(target);
    target.mAlbumPreview = finder.castView(finder.findRequiredView(source, R.id.albumPreview, "field 'mAlbumPreview'"), R.id.albumPreview, "field 'mAlbumPreview'");
    return unbinder;
  }

  protected PhotoUnbinder<T> createUnbinder(T target) {
    return new PhotoUnbinder<T>(target);
  }

  protected static class PhotoUnbinder<T extends PhotoPickView> implements Unbinder {
    private T target;

    protected PhotoUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // The check relies on the target being nulled only after clearViews has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }

    protected void clearViews(T target) {
      target.mAlbumPreview = null;
    }
  }
}
