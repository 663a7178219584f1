/*
 * VideoView that takes whatever exact size its parent imposes instead of keeping the video's
 * aspect ratio; any other measure mode falls back to VideoView's own measuring.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Function:父布局给定精确宽高时直接使用该宽高，不按视频宽高比缩放
 */
public class HomeBgVideoView extends VideoView {

    public HomeBgVideoView(Context context) {
        super(context);
    }

    public HomeBgVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBgVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Example: a match_parent view on a 1080x1920 screen gets two EXACTLY specs and measures
        // 1080x1920, whatever the video's aspect.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
