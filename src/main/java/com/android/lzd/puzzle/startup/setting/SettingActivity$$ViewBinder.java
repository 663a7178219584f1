/*
 * Binds SettingActivity to its layout: bind fills three view fields and attaches a debounced click
 * listener to each of nine views. Eight of them call a settings action and the top-left label
 * calls finishActivity. Each clicked view is kept on the returned unbinder, whose unbind clears
 * the fields and listeners and then drops the activity, so it can run only once.
 */
package com.android.lzd.puzzle.startup.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SettingViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from the layout, and castView checks the view
    // against the field's type, so a layout without these views fails at bind time.
    target.mTopCenter = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field 'mTopCenter'"), R.id.top_bar_center, "field 'mTopCenter'");
    target.tv_save_path = finder.castView(finder.findRequiredView(source, R.id.tv_save_path, "field 'tv_save_path'"), R.id.tv_save_path, "field 'tv_save_path'");
    View view;
    // The auto-save view is both a field and a click target, so it is looked up once, cast into
    // mAutoSave and given the listener.
    view = finder.findRequiredView(source, R.id.tb_auto_save, "field 'mAutoSave' and method 'autoSave'");
    target.mAutoSave = finder.castView(view, R.id.tb_auto_save, "field 'mAutoSave'");
    unbinder.autoSaveView = view;
    // Debounced listeners let a rapid double tap run the action only once, so the update check or
    // share dialog does not start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.autoSave();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_save_path, "method 'setSavePath'");
    unbinder.savePathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setSavePath();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_font_manager, "method 'controlFontManager'");
    unbinder.fontManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.controlFontManager();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_feedback, "method 'setFeedBack'");
    unbinder.feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about_us, "method 'AboutUs'");
    unbinder.aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.AboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_welcome, "method 'WelcomeGuide'");
    unbinder.welcomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.WelcomeGuide();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_updates, "method 'updates'");
    unbinder.updatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.updates();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_recommend, "method 'recommend'");
    unbinder.recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recommend();
      }
    });
    // The top-left label's handler is finishActivity, the same method the back key calls.
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'finishActivity'");
    unbinder.finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.finishActivity();
      }
    });
    return unbinder;
  }

  protected SettingViewUnbinder<T> createUnbinder(T target) {
    return new SettingViewUnbinder<T>(target);
  }

  /**
   * Holds the activity until unbind, and each view that got a listener, so the listeners can be
   * removed without looking the views up again.
   */
  protected static class SettingViewUnbinder<T extends SettingActivity> implements Unbinder {
    private T activity;

    View autoSaveView;
    View savePathView;
    View fontManagerView;
    View feedbackView;
    View aboutUsView;
    View welcomeView;
    View updatesView;
    View recommendView;
    View finishView;

    protected SettingViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because the first call set activity to null.
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(activity);
      this.activity = null;
    }

    /**
     * After this runs the fields are null, so activity code that runs after unbind must not use
     * them.
     */
    protected void unbindViews(T activity) {
      activity.mTopCenter = null;
      activity.tv_save_path = null;

      autoSaveView.setOnClickListener(null);
      activity.mAutoSave = null;
      savePathView.setOnClickListener(null);
      fontManagerView.setOnClickListener(null);
      feedbackView.setOnClickListener(null);
      aboutUsView.setOnClickListener(null);
      welcomeView.setOnClickListener(null);
      updatesView.setOnClickListener(null);
      recommendView.setOnClickListener(null);
      finishView.setOnClickListener(null);
    }
  }
}
