/*
 * Wires the top bar's left label of a CreateNewActivity to its finishActivity method through a
 * debounced click listener. It returns an unbinder that keeps that view so unbind can remove the
 * listener; unbind throws if it is called a second time.
 */
package com.android.lzd.puzzle.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

// Generated code from Butter Knife. Do not modify!
public class CreateNewActivity$$ViewBinder<T extends CreateNewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CreateNewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'finishActivity'");
    // Stored on the unbinder because the activity has no field for this view, yet the listener
    // must be detached on unbind.
    unbinder.finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
    return unbinder;
  }

  protected CreateNewUnbinder<T> createUnbinder(T target) {
    return new CreateNewUnbinder<T>(target);
  }

  protected static class CreateNewUnbinder<T extends CreateNewActivity> implements Unbinder {
    private T target;

    View finishView;

    protected CreateNewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      finishView.setOnClickListener(null);
    }
  }
}
