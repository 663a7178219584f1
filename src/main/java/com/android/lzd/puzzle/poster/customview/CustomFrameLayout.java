package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.lzd.puzzle.poster.PosterTouchListener;

/**
 * Poster canvas. Its ScrollZoomImageView children report taps and long presses to it; a long
 * press starts a drag that ends on another cell as a swap. Indices are child indices of the cells.
 */
public class CustomFrameLayout extends FrameLayout implements PosterTouchListener {

    /**
     * Each page overrides the callbacks it needs.
     */
    public interface OnChangeListener {
        default void onSwap(int from, int to) {}
        default void onDragStart(int index) {}
        default void onDragMove(int index) {}
        default void onDragEnd() {}
        default void onTap(int index) {}
        default void onLongPress(int index) {}
        default void onDragOver(int location) {}
        default void onDragEnter(int location) {}
        default void onDrop(int location) {}
    }

    private OnChangeListener listener;
    private boolean intercept;
    private int dragIndex = -1;
    private int overIndex = -1;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the cells already added and clears any drag left over.
     */
    public void setup() {
        for (int i = 0; i < getChildCount(); i++) {
            onViewAdded(getChildAt(i));
        }
        dragIndex = -1;
        intercept = false;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * While true, taps, long presses and drags of the cells are not handled.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Redraws with the poster; may be called from a worker thread.
     */
    public void onPosterLoaded() {
        postInvalidate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ScrollZoomImageView) {
            ((ScrollZoomImageView) child).setGestureClickListener(this);
        }
    }

    /**
     * Long press on a cell: the drag starts.
     */
    @Override
    public void onLongPress(View tapView, MotionEvent motionEvent) {
        if (intercept || listener == null || indexOfChild(tapView) < 0) {
            return;
        }
        dragIndex = indexOfChild(tapView);
        overIndex = dragIndex;
        listener.onDragStart(dragIndex);
    }

    /**
     * Single tap on a cell.
     */
    @Override
    public void onSingleTap(View tapView, MotionEvent motionEvent) {
        if (intercept || listener == null || indexOfChild(tapView) < 0) {
            return;
        }
        listener.onTap(indexOfChild(tapView));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After a long press the drag events come here instead of to the cell; the event that
        // takes them over is handled here, the later ones reach onTouchEvent.
        if (dragIndex >= 0) {
            onTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragIndex < 0) {
            return super.onTouchEvent(event);
        }
        int index = cellAt((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (index != overIndex && index >= 0) {
                    listener.onDragEnter(index);
                }
                overIndex = index;
                listener.onDragMove(index);
                listener.onDragOver(index);
                break;
            case MotionEvent.ACTION_UP:
                int from = dragIndex;
                dragIndex = -1;
                if (index >= 0 && index != from) {
                    listener.onDrop(index);
                    listener.onSwap(from, index);
                } else if (index == from) {
                    listener.onLongPress(from);
                }
                listener.onDragEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                listener.onDragEnd();
                break;
        }
        return true;
    }

    /**
     * Index of the cell under the point, -1 when there is none; other children are skipped.
     */
    private int cellAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ScrollZoomImageView && child.getVisibility() == VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
