/*
 * Binds the views of PhotoPickActivity's layout to its fields and wires four click handlers, then
 * lets that binding be released later. bind looks up each required view by id, casts it to the
 * field's type and stores it on the target. For each clickable view it also keeps the raw view in
 * the unbinder and attaches a DebouncingOnClickListener that calls the matching target method.
 * ViewUnbinder.unbind works once: it nulls the target's fields, removes the four listeners, then
 * drops its target so a second call throws IllegalStateException.
 */
package com.android.lzd.puzzle.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.customview.PhotoSelectHorizontalListView;

public class PhotoPickActivity$$ViewBinder<T extends PhotoPickActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be recorded on it as it is
		// bound; clearFields needs those references later to remove the listeners.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		// findRequiredView treats an absent id as an error, and the quoted description names the
		// field in that error; castView then checks the view against the field's declared type.
		target.photo_pick_full_layout = finder.castView(finder.<RelativeLayout>findRequiredView(source, R.id.photo_pick_full_layout, "field 'photo_pick_full_layout'"), R.id.photo_pick_full_layout, "field 'photo_pick_full_layout'");
		target.mPickTip = finder.castView(finder.<TextView>findRequiredView(source, R.id.pick_tips, "field 'mPickTip'"), R.id.pick_tips, "field 'mPickTip'");
		target.mPickTipNum = finder.castView(finder.<TextView>findRequiredView(source, R.id.txt_pintu_num, "field 'mPickTipNum'"), R.id.txt_pintu_num, "field 'mPickTipNum'");
		target.mGridView = finder.castView(finder.<GridView>findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
		target.mAlbumList = finder.castView(finder.<ListView>findRequiredView(source, R.id.photo_album_list, "field 'mAlbumList'"), R.id.photo_album_list, "field 'mAlbumList'");
		target.mBackgroundList = finder.castView(finder.<PhotoSelectHorizontalListView>findRequiredView(source, R.id.background_list, "field 'mBackgroundList'"), R.id.background_list, "field 'mBackgroundList'");
		View view;
		// This view backs both a field and a click method, so it is looked up once into view and
		// reused for the cast and the listener.
		view = finder.<View>findRequiredView(source, R.id.rl_go_puzzle, "field 'mBtnNext' and method 'nextOnclick'");
		target.mBtnNext = finder.castView(view, R.id.rl_go_puzzle, "field 'mBtnNext'");
		// Recorded so clearFields can detach the listener even after target.mBtnNext has been
		// nulled.
		unbinder.nextView = view;
		// The debouncing listener drops a second tap that arrives while the first is still being
		// dispatched, so nextOnclick is not run twice by a quick double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.nextOnclick();
			}
		});
		target.mAlbumBottomBar = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.album_bottom_bar, "field 'mAlbumBottomBar'"), R.id.album_bottom_bar, "field 'mAlbumBottomBar'");
		view = finder.<View>findRequiredView(source, R.id.top_bar_center, "field 'top_bar_center' and method 'showAlbumDropdown'");
		target.top_bar_center = finder.castView(view, R.id.top_bar_center, "field 'top_bar_center'");
		unbinder.titleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.showAlbumDropdown();
			}
		});
		target.mAlbumGoPuzzle = finder.castView(finder.<TextView>findRequiredView(source, R.id.txt_album_go_puzzle, "field 'mAlbumGoPuzzle'"), R.id.txt_album_go_puzzle, "field 'mAlbumGoPuzzle'");
		view = finder.<View>findRequiredView(source, R.id.camera_into, "field 'mCameraInto' and method 'openCamera'");
		target.mCameraInto = finder.castView(view, R.id.camera_into, "field 'mCameraInto'");
		unbinder.cameraView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.openCamera();
			}
		});
		target.mPhotoAlbumDropdown = finder.castView(finder.<FrameLayout>findRequiredView(source, R.id.photo_album_container, "field 'mPhotoAlbumDropdown'"), R.id.photo_album_container, "field 'mPhotoAlbumDropdown'");
		target.mMask = finder.castView(finder.<FrameLayout>findRequiredView(source, R.id.photo_selected_mask, "field 'mMask'"), R.id.photo_selected_mask, "field 'mMask'");
		// The back label has no field on the target, only a click method, so the unbinder holds
		// the only reference to it.
		view = finder.<View>findRequiredView(source, R.id.top_bar_left_label, "method 'finishActivity'");
		unbinder.backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.finishActivity();
			}
		});
		return unbinder;
	}

	/**
	 * Overridable hook so a subclass binder can supply its own ViewUnbinder with extra fields to
	 * clear.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<>(target);
	}

	protected static class ViewUnbinder<T extends PhotoPickActivity> implements Unbinder {
		private T target;

		/**
		 * Views whose click listeners must be removed on unbind; package-private so bind can fill
		 * them in.
		 */
		View nextView;
		View titleView;
		View cameraView;
		View backView;
		protected ViewUnbinder(T target) {
			this.target = target;
		}

		/**
		 * A null target marks the bindings as already cleared, which is what makes a repeated call
		 * fail.
		 */
		@Override public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			this.target = null;
		}

		/**
		 * Each listener is removed before the matching field is nulled; backView has no target
		 * field, so only its listener is cleared.
		 */
		protected void clearFields(T target) {
			target.photo_pick_full_layout = null;
			target.mPickTip = null;
			target.mPickTipNum = null;
			target.mGridView = null;
			target.mAlbumList = null;
			target.mBackgroundList = null;
			nextView.setOnClickListener(null);
			target.mBtnNext = null;
			target.mAlbumBottomBar = null;
			titleView.setOnClickListener(null);
			target.top_bar_center = null;
			target.mAlbumGoPuzzle = null;
			cameraView.setOnClickListener(null);
			target.mCameraInto = null;
			target.mPhotoAlbumDropdown = null;
			target.mMask = null;
			backView.setOnClickListener(null);
		}
	}
}
