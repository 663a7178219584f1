/*
 * Connects a PhotoPickAlbumView to its child views. bind finds the name text, folder icon and
 * photo count views by id in the source, casts each to its field's type and stores it in the
 * target. It then returns an Unbinder that later nulls those same fields. The description strings
 * name each field in the error raised when a required view is absent.
 */
package com.android.lzd.puzzle.album.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class PhotoPickAlbumView$$ViewBinder<T extends PhotoPickAlbumView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    AlbumUnbinder<T> unbinder = createUnbinder(target);
    target.mAlbumName = finder.castView(finder.findRequiredView(source, R.id.foldName, "field 'mAlbumName'"), R.id.foldName, "field 'mAlbumName'");
    target.mFoldIcon = finder.castView(finder.findRequiredView(source, R.id.foldIcon, "field 'mFoldIcon'"), R.id.foldIcon, "field 'mFoldIcon'");
    target.mPhotoCount = finder.castView(finder.findRequiredView(source, R.id.photoCount, "field 'mPhotoCount'"), R.id.photoCount, "field 'mPhotoCount'");
    return unbinder;
  }

  protected AlbumUnbinder<T> createUnbinder(T target) {
    return new AlbumUnbinder<T>(target);
  }

  protected static class AlbumUnbinder<T extends PhotoPickAlbumView> implements Unbinder {
    private T target;

    protected AlbumUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Unbinding twice fails here, because the target reference is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }

    protected void clearViews(T target) {
      target.mAlbumName = null;
      target.mFoldIcon = null;
      target.mPhotoCount = null;
    }
  }
}
