package com.android.lzd.puzzle.poster;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for the start and end of a touch on a poster view.
 */
public interface PosterTouchListener {
    void onTouchStart(View tapView, MotionEvent motionEvent);
    void onTouchEnd(View tapView, MotionEvent motionEvent);
}
