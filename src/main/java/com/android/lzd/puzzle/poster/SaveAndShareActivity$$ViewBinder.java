/*
 * Connects the views of SaveAndShareActivity's layout to its fields and click handlers, and later
 * undoes that. bind looks up each required view by id and stores the two field views on the
 * activity. It gives each clickable view a debouncing listener that calls the matching activity
 * method, and records that view on a ViewUnbinder. The returned unbinder's unbind clears those
 * listeners and fields. It works once per bind, because it nulls its target afterwards.
 */
package com.android.lzd.puzzle.poster;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class SaveAndShareActivity$$ViewBinder<T extends SaveAndShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view can be recorded on it as soon as it is
    // found; createUnbinder is the hook a subclass can override to supply its own.
    SaveAndShareActivity$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.share_btn_save_to_album, "field 'mSaveToAlbumBtn' and method 'AutoSave2Album'");
    target.mSaveToAlbumBtn = finder.castView(view, R.id.share_btn_save_to_album, "field 'mSaveToAlbumBtn'");
    unbinder.saveToAlbumView = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // rapid double tap calls AutoSave2Album once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AutoSave2Album();
      }
    });
    // share_text is only assigned to a field and gets no listener, so the unbinder does not keep
    // its view.
    target.share_text = finder.castView(finder.findRequiredView(source, R.id.share_text, "field 'share_text'"), R.id.share_text, "field 'share_text'");
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'finishActivity'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_right_label, "method 'backToHomeClick'");
    unbinder.homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToHomeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn_again, "method 'backToAgainClick'");
    unbinder.againView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToAgainClick();
      }
    });
    // All six share views route to the same target.onClick, which receives the tapped view and
    // tells them apart by id.
    view = finder.findRequiredView(source, R.id.share_friendscircle, "method 'onClick'");
    unbinder.friendsCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    unbinder.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo, "method 'onClick'");
    unbinder.weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone, "method 'onClick'");
    unbinder.qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sms, "method 'onClick'");
    unbinder.smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Keeps the target and each view that got a listener, so unbind can detach them later without a
   * Finder.
   */
  protected static class ViewUnbinder<T extends SaveAndShareActivity> implements Unbinder {
    private T target;

    View saveToAlbumView;

    View backView;

    View homeView;

    View againView;

    View friendsCircleView;

    View wechatView;

    View qqView;

    View weiboView;

    View qzoneView;

    View smsView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so a double release shows up at
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    /**
     * Clearing the listeners drops the anonymous classes that hold the activity. Nulling the two
     * fields releases the views the activity held.
     */
    protected void clearViews(T target) {
      saveToAlbumView.setOnClickListener(null);
      target.mSaveToAlbumBtn = null;
      target.share_text = null;
      backView.setOnClickListener(null);
      homeView.setOnClickListener(null);
      againView.setOnClickListener(null);
      friendsCircleView.setOnClickListener(null);
      wechatView.setOnClickListener(null);
      qqView.setOnClickListener(null);
      weiboView.setOnClickListener(null);
      qzoneView.setOnClickListener(null);
      smsView.setOnClickListener(null);
    }
  }
}
