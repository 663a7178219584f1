/*
 * Binds SettingAboutActivity to its layout: bind looks up the version and title text views, stores
 * them in the activity's fields, and wires the top-left label to backClick. The returned unbinder
 * keeps the activity and the clicked view, so unbind can later null those fields and remove the
 * listener. It may run only once.
 */
package com.android.lzd.puzzle.startup.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class SettingAboutActivity$$ViewBinder<T extends SettingAboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clicked view can be recorded on it as it is found.
    AboutViewUnbinder<T> unbinder = createUnbinder(target);
    target.mAppVersion = finder.castView(finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'"), R.id.app_version, "field 'mAppVersion'");
    target.mTopCenter = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field 'mTopCenter'"), R.id.top_bar_center, "field 'mTopCenter'");
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'backClick'");
    unbinder.backView = view;
    // The listener is debounced, so a quick double tap runs backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backClick();
      }
    });
    return unbinder;
  }

  protected AboutViewUnbinder<T> createUnbinder(T target) {
    return new AboutViewUnbinder<T>(target);
  }

  protected static class AboutViewUnbinder<T extends SettingAboutActivity> implements Unbinder {
    private T activity;

    View backView;

    protected AboutViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // A second unbind finds activity already null and throws.
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(activity);
      this.activity = null;
    }

    protected void unbindViews(T activity) {
      activity.mAppVersion = null;
      activity.mTopCenter = null;

      backView.setOnClickListener(null);
    }
  }
}
