package com.android.lzd.puzzle.poster;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for a long press and a single tap on a poster view.
 */
public interface PosterTouchListener {
    void onLongPress(View tapView, MotionEvent motionEvent);
    void onSingleTap(View tapView, MotionEvent motionEvent);
}
