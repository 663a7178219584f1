/*
 * Generated ButterKnife binder for CollectionPhotoView: bind looks up the two required image views
 * in source and casts them into the target's fields. It returns an Unbinder that later sets those
 * fields back to null.
 */
package com.android.lzd.puzzle.startup.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

/**
 * ButterKnife 黄油刀
 */
public class CollectionPhotoView$$ViewBinder<T extends CollectionPhotoView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        UnbinderImpl<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is absent from source, and the quoted field name goes
        // into that error.
        target.mAlbumPreview = finder.castView(finder.findRequiredView(source, R.id.albumPreview, "field 'mAlbumPreview'"), R.id.albumPreview, "field 'mAlbumPreview'");
        target.mAlbumSelected = finder.castView(finder.findRequiredView(source, R.id.album_photo_selected, "field 'mAlbumSelected'"), R.id.album_photo_selected, "field 'mAlbumSelected'");
        return unbinder;
    }

    /**
     * Kept as a protected factory so that a binder for a subclass can return an Unbinder that
     * clears more fields.
     */
    protected UnbinderImpl<T> createUnbinder(T target) {
        return new UnbinderImpl<>(target);
    }

    protected static class UnbinderImpl<T extends CollectionPhotoView> implements Unbinder {
        private T target;

        protected UnbinderImpl(T target) {
            this.target = target;
        }

        /**
         * An Unbinder works once: it drops its target reference, so a second unbind throws
         * IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.mAlbumPreview = null;
            target.mAlbumSelected = null;
        }
    }
}
