/*
 * Renders the item being dragged or swiped in a RecyclerView in one of three ways.
 * DefaultItemTouchUi hides the real child on selection and paints a shifted copy onto the canvas,
 * using the over pass for drags so the copy sits above the other children. TranslationItemTouchUi
 * instead moves the child itself by setting its translation on each frame and zeroes it on clear.
 * ElevationItemTouchUi builds on that: it lifts the active child above all its siblings, then
 * restores the saved elevation when the view is cleared.
 */
package android.support.v7.widget.itemtouch;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

/**
 * Groups the three implementations and has no members of its own.
 */
class ItemTouchUiHolder {
    static class DefaultItemTouchUi implements ItemTouchUIUtil {
        DefaultItemTouchUi() {
        }

        @Override
        public void clearView(View view) {
            // Undoes the hiding done in onSelected.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelected(View view) {
            // INVISIBLE, so the view keeps its layout slot while only the translated copy is seen.
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // A drag is drawn in onDrawOver so it paints above the other children; every other
            // state is drawn here, in the normal child pass.
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                drawChildWithTranslation(canvas, recyclerView, view, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                drawChildWithTranslation(canvas, recyclerView, view, dX, dY);
            }
        }

        /**
         * save and restore bracket the translate, so the offset applies only to this child and
         * does not shift anything drawn later on the same canvas.
         */
        private void drawChildWithTranslation(Canvas canvas, RecyclerView recyclerView, View child, float dX, float dY) {
            canvas.save();
            canvas.translate(dX, dY);
            recyclerView.drawChild(canvas, child, 0);
            canvas.restore();
        }
    }

    static class ElevationItemTouchUi extends TranslationItemTouchUi {
        ElevationItemTouchUi() {
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The tag check means the elevation is saved only on the first active frame. Later
            // frames see the tag and skip this step, so the raised value is never stored as the
            // original. For example, if the tallest sibling sits at 4, the item is raised to 5,
            // and its old value stays in the tag until clearView.
            if (isCurrentlyActive && view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = ViewCompat.getElevation(view);
                ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
            }
            super.onDraw(canvas, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Skips the item itself so its own raised elevation is not counted. With no other children
         * the result is 0, which gives the item an elevation of 1.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            int childCount = recyclerView.getChildCount();
            float max = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float elevation = ViewCompat.getElevation(child);
                    if (elevation > max) {
                        max = elevation;
                    }
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            // Only a Float tag is applied, so a missing tag leaves the elevation as it is.
            if (tag != null && (tag instanceof Float)) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next selection save a fresh original elevation.
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }

    static class TranslationItemTouchUi implements ItemTouchUIUtil {
        TranslationItemTouchUi() {
        }

        @Override
        public void clearView(View view) {
            // Puts the child back where layout placed it, after the drag or swipe offset.
            ViewCompat.setTranslationX(view, 0.0f);
            ViewCompat.setTranslationY(view, 0.0f);
        }

        /**
         * Nothing to do here, since the child stays visible and onDraw moves it in place.
         */
        @Override
        public void onSelected(View view) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);
        }

        /**
         * The translated child is drawn by the normal child pass, so the over pass adds nothing.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }
}
