/*
 * Callback a guide page uses to report that the guide should close.
 */
package com.android.lzd.puzzle.startup.guide;

interface GuideFinishListener {
    void onGuideFinished();
}
