/*
 * Binds a PuzzleActivity's views to its fields and click handlers, and undoes that binding later.
 * bind finds each required view by resource id in the given source and casts it into the matching
 * target field. For eight clickable views it installs a debouncing listener that calls the
 * target's handler, and it records those same eight views on an unbinder made by createUnbinder.
 * The returned unbinder holds the target until unbind is called once; that call nulls the fields
 * and detaches the listeners from the recorded views.
 */
package com.android.lzd.puzzle.poster;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.customview.CustomViewPager;
import com.android.lzd.puzzle.poster.customview.FlowLayout;
import com.android.lzd.puzzle.poster.customview.HorizontalListView;

public class PuzzleActivity$$ViewBinder<T extends PuzzleActivity> implements ViewBinder<T> {
  /**
   * findRequiredView gets a description naming the field and/or method, which appears in the error
   * it raises when the id is missing. A missing view stops binding at that point, and fields
   * assigned before it stay assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    PuzzleActivityUnbinder<T> unbinder = createUnbinder(target);
    target.puzzle_layout = finder.castView(finder.findRequiredView(source, R.id.puzzle_layout, "field 'puzzle_layout'"), R.id.puzzle_layout, "field 'puzzle_layout'");
    // Shared by every view that needs a listener, and reassigned before each use.
    View view;
    view = finder.findRequiredView(source, R.id.next_puzzle, "field 'mNextPuzzle' and method 'nextPuzzleClick'");
    target.mNextPuzzle = finder.castView(view, R.id.next_puzzle, "field 'mNextPuzzle'");
    unbinder.nextPuzzleView = view;
    // DebouncingOnClickListener collapses clicks that arrive in quick succession across all
    // debounced views, so one rapid double tap does not run nextPuzzleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextPuzzleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pre_puzzle, "field 'mPrePuzzle' and method 'prePuzzleClick'");
    target.mPrePuzzle = finder.castView(view, R.id.pre_puzzle, "field 'mPrePuzzle'");
    unbinder.prePuzzleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prePuzzleClick();
      }
    });
    target.top_bar_center = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field 'top_bar_center'"), R.id.top_bar_center, "field 'top_bar_center'");
    view = finder.findRequiredView(source, R.id.top_bar_right_label, "field 'top_bar_right_label' and method 'finishClick'");
    target.top_bar_right_label = finder.castView(view, R.id.top_bar_right_label, "field 'top_bar_right_label'");
    unbinder.rightLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishClick();
      }
    });
    view = finder.findRequiredView(source, R.id.magazine_template, "field 'mMagazineTemplate' and method 'magazineTemplateClick'");
    target.mMagazineTemplate = finder.castView(view, R.id.magazine_template, "field 'mMagazineTemplate'");
    unbinder.magazineTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.magazineTemplateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_template, "field 'mChangeTemplate' and method 'changeTemplateClick'");
    target.mChangeTemplate = finder.castView(view, R.id.change_template, "field 'mChangeTemplate'");
    unbinder.changeTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTemplateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.simple_template, "field 'mSimpleTemplate' and method 'simpleTemplateClick'");
    target.mSimpleTemplate = finder.castView(view, R.id.simple_template, "field 'mSimpleTemplate'");
    unbinder.simpleTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.simpleTemplateClick();
      }
    });
    target.mHorizontalScrollView = finder.castView(finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mHorizontalScrollView'"), R.id.horizontalScrollView, "field 'mHorizontalScrollView'");
    target.mCustomViewPager = finder.castView(finder.findRequiredView(source, R.id.puzzlecustomviewpager, "field 'mCustomViewPager'"), R.id.puzzlecustomviewpager, "field 'mCustomViewPager'");
    target.mFlowLayout = finder.castView(finder.findRequiredView(source, R.id.template_choose_list, "field 'mFlowLayout'"), R.id.template_choose_list, "field 'mFlowLayout'");
    target.mSimpleTemplateLayout = finder.castView(finder.findRequiredView(source, R.id.puzzle_choose_layout, "field 'mSimpleTemplateLayout'"), R.id.puzzle_choose_layout, "field 'mSimpleTemplateLayout'");
    target.mHorizontalListView = finder.castView(finder.findRequiredView(source, R.id.puzzle_choose_list, "field 'mHorizontalListView'"), R.id.puzzle_choose_list, "field 'mHorizontalListView'");
    target.mTemplateFlowLayout = finder.castView(finder.findRequiredView(source, R.id.puzzle_change_view, "field 'mTemplateFlowLayout'"), R.id.puzzle_change_view, "field 'mTemplateFlowLayout'");
    // The left label and the edit-detail view get only a click handler and no field. The unbinder
    // is the only place that keeps them, so it is the only place their listeners can be removed
    // later.
    view = finder.findRequiredView(source, R.id.top_bar_left_label, "method 'finishActivity'");
    unbinder.leftLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.edid_detail, "method 'editDetailClick'");
    unbinder.editDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDetailClick();
      }
    });
    // The caller keeps this and calls unbind when the activity's views go away.
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can supply an unbinder subclass that clears extra
   * fields.
   */
  protected PuzzleActivityUnbinder<T> createUnbinder(T target) {
    return new PuzzleActivityUnbinder<T>(target);
  }

  /**
   * Remembers the target and each view that got a listener, so unbind can detach the listeners
   * without looking the views up again.
   */
  protected static class PuzzleActivityUnbinder<T extends PuzzleActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as cleared.
     */
    private T target;

    protected View nextPuzzleView;

    protected View prePuzzleView;

    protected View rightLabelView;

    protected View magazineTemplateView;

    protected View changeTemplateView;

    protected View simpleTemplateView;

    protected View leftLabelView;

    protected View editDetailView;

    protected PuzzleActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind(){
      // A second unbind call fails here, before it reaches fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference lets the activity be collected even if this unbinder outlives it.
      target = null;
    }

    /**
     * Clears in the same order that bind assigned. Each field is set to null and each recorded
     * clickable view gets a null listener, so no listener keeps the target reachable. It needs a
     * completed bind, because every recorded view is dereferenced.
     */
    protected void unbindViews(T target) {
      target.puzzle_layout = null;

      nextPuzzleView.setOnClickListener(null);
      target.mNextPuzzle = null;

      prePuzzleView.setOnClickListener(null);
      target.mPrePuzzle = null;
      target.top_bar_center = null;

      rightLabelView.setOnClickListener(null);
      target.top_bar_right_label = null;

      magazineTemplateView.setOnClickListener(null);
      target.mMagazineTemplate = null;

      changeTemplateView.setOnClickListener(null);
      target.mChangeTemplate = null;

      simpleTemplateView.setOnClickListener(null);
      target.mSimpleTemplate = null;
      target.mHorizontalScrollView = null;
      target.mCustomViewPager = null;
      target.mFlowLayout = null;
      target.mSimpleTemplateLayout = null;
      target.mHorizontalListView = null;
      target.mTemplateFlowLayout = null;

      // These two views have no fields on the target, so only their listeners need removing.
      leftLabelView.setOnClickListener(null);
      editDetailView.setOnClickListener(null);
    }
  }
}
