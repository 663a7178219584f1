/*
 * Binds FilterItemView's three view fields to child views looked up by id and returns an unbinder
 * that sets them back to null. bind fails through the Finder if a required view is missing or has
 * the wrong type, using the field name in the message. The unbinder holds the target until unbind
 * is called once.
 */
package com.android.lzd.puzzle.poster.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

public class FilterItemView$$ViewBinder<T extends FilterItemView> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned, so it refers to the same target that
    // the lookups fill.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    target.mChoose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_choose, "field 'mChoose'"), R.id.filter_choose, "field 'mChoose'");
    target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_icon, "field 'mImage'"), R.id.filter_icon, "field 'mImage'");
    target.mText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.filter_text, "field 'mText'"), R.id.filter_text, "field 'mText'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an UnbinderImpl subclass whose clearFields also clears
   * their own fields.
   */
  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  /** Clears the bound views of the target on unbind. */
  protected static class UnbinderImpl<T extends FilterItemView> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    /**
     * After the first call the target is set to null, so a second unbind throws instead of
     * clearing the fields twice.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }

    protected void clearFields(T target) {
      target.mChoose = null;
      target.mImage = null;
      target.mText = null;
    }
  }
}
