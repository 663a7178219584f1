/*
 * Connects HistoryActivity's views and click handlers for ButterKnife. bind looks up each required
 * view by id in source, casts it into the matching field on target, and attaches debounced click
 * listeners that call the activity's methods. Each view that gets a listener is also recorded in
 * the unbinder, so unbind can later detach every listener and null the target's fields. unbind
 * works once per binding; a second call throws.
 */
package com.android.lzd.puzzle.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.lzd.puzzle.R;

/**
 * activity绑定
 */

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ViewBinder<T>{

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each listener-carrying view can be stored in it as soon
        // as it is found.
        HistoryActivity$$ViewBinder.HistoryActivityUnbinder unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is absent from source; the quoted description names
        // the field in that error, and castView uses it again if the view has the wrong type.
        target.historyList = finder.castView(finder.findRequiredView(source, R.id.historyList, "field \'historyList\'"), R.id.historyList, "field \'historyList\'");
        target.top_bar_center = finder.castView(finder.findRequiredView(source, R.id.top_bar_center, "field \'top_bar_center\'"), R.id.top_bar_center, "field \'top_bar_center\'");
        // One lookup serves both as the field and as the click target for toggleEditMode.
        View view = finder.findRequiredView(source, R.id.top_bar_right_label, "field \'top_bar_right_label\' and method \'toggleEditMode\'");
        target.top_bar_right_label = finder.castView(view, R.id.top_bar_right_label, "field \'top_bar_right_label\'");
        unbinder.rightLabelView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap calls toggleEditMode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleEditMode();
            }
        });
        view = finder.findRequiredView(source, R.id.action_select_all, "field \'mSelectAll\' and method \'selectAll\'");
        target.mSelectAll = finder.castView(view, R.id.action_select_all, "field \'mSelectAll\'");
        unbinder.selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectAll();
            }
        });
        target.action_pannel = finder.castView(finder.findRequiredView(source, R.id.action_pannel, "field \'action_pannel\'"), R.id.action_pannel, "field \'action_pannel\'");
        target.empty_notice = finder.castView(finder.findRequiredView(source, R.id.material_center_empty_notice, "field \'empty_notice\'"), R.id.material_center_empty_notice, "field \'empty_notice\'");
        // These views are bound only for their click methods, so no target field is set and only
        // the view is kept for unbinding.
        View view2 = finder.findRequiredView(source, R.id.top_bar_left_label, "method \'backClick\'");
        unbinder.leftLabelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.backClick();
            }
        });
        view2 = finder.findRequiredView(source, R.id.material_center_to_download, "method \'backToMainByCreate\'");
        unbinder.toDownloadView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.backToMainByCreate();
            }
        });
        view2 = finder.findRequiredView(source, R.id.action_delete, "method \'confirmDeleteSelected\'");
        unbinder.deleteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmDeleteSelected();
            }
        });
        return unbinder;
    }

    /**
     * bind gets its unbinder only through this factory; it is protected, so a subclass binder can
     * return its own unbinder type.
     */
    protected HistoryActivity$$ViewBinder.HistoryActivityUnbinder<T> createUnbinder(T target) {
        return new HistoryActivity$$ViewBinder.HistoryActivityUnbinder(target);
    }

    protected static class HistoryActivityUnbinder<T extends HistoryActivity> implements Unbinder {
        /**
         * Set to null by unbind, which makes a null target the marker that the bindings were
         * already cleared.
         */
        private T target;
        View rightLabelView;
        View selectAllView;
        View leftLabelView;
        View toDownloadView;
        View deleteView;

        protected HistoryActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(target);
                this.target = null;
            }
        }

        /**
         * Detaches every listener set in bind and nulls every target field bind assigned; the
         * method-only views have no target field, so only their listeners are cleared.
         */
        protected void releaseViews(T target) {
            target.historyList = null;
            target.top_bar_center = null;
            this.rightLabelView.setOnClickListener(null);
            target.top_bar_right_label = null;
            this.selectAllView.setOnClickListener(null);
            target.mSelectAll = null;
            target.action_pannel = null;
            target.empty_notice = null;
            this.leftLabelView.setOnClickListener(null);
            this.toDownloadView.setOnClickListener(null);
            this.deleteView.setOnClickListener(null);
        }
    }
}
