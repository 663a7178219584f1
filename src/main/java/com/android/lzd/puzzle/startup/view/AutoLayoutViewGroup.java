/*
 * Re-places tagged children of a RelativeLayout on a 720x1280 design grid, scaled to this view's
 * measured size. After RelativeLayout's own pass, onLayout recomputes the factors through
 * initScaleValue. It then moves each visible child whose tag is a string "x,y,w,h". Untagged or
 * GONE children keep RelativeLayout's position. Width, height and top all use one uniform factor,
 * the smaller of the two axes, so shapes keep their aspect.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.core.utils.Logger;

/**
 * Function:自适应缩放的ViewGroup<br/>
 * Description:布局设置时，所有尺寸，距离都先以720:1280进行设计。子View的tag格式为"x,y,宽,高"<br/>
 */
public class AutoLayoutViewGroup extends RelativeLayout {

    private double scale = 0;
    private double heightScale = 0;
    private double widthScale = 0;
    private boolean scaleByWidth = false;
    public AutoLayoutViewGroup(Context context) {
        super(context);
        initScaleValue();
    }

    public AutoLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleValue();
    }

    public AutoLayoutViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleValue();
    }

    /**
     * Example: a measured size of 1440x1920 gives widthScale 2.0 and heightScale 1.5, so scale is
     * 1.5 and scaleByWidth is false; a tie also takes the height branch. scaleByWidth is only
     * logged.
     */
    private void initScaleValue(){
        widthScale = getMeasuredWidth() / 720d;
        heightScale = getMeasuredHeight() / 1280d;

        if(widthScale < heightScale){
            scale = widthScale ;
            scaleByWidth = true;
        }else{
            scale = heightScale ;
            scaleByWidth = false;
        }

        Logger.log("AutoLayoutViewGroup initScaleValue = " + scaleByWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The scales follow the size just measured; in the constructor it is still 0.
        initScaleValue();

        // Tagged children are placed on every pass, since super.onLayout has just put them back
        // at RelativeLayout's own positions.
        for (int index = 0; index < this.getChildCount(); index ++){
            View child = this.getChildAt(index);

            if(child.getVisibility() == View.GONE){
                continue;
            }

            // The tag must be a String with at least four integer fields; any other tag throws
            // ClassCastException, NumberFormatException or ArrayIndexOutOfBoundsException.
            String layoutInfo = (String)child.getTag();
            if(layoutInfo != null){
                String[] values = layoutInfo.split(",");
                // The offset centres the uniformly scaled child within the span it would cover at
                // widthScale: with widthScale 2.0, scale 1.5, x 100 and w 200, left = 200 +
                // 200*0.5/2 = 250.
                int childLeft = (int)(Integer.valueOf(values[0]) * widthScale + Integer.valueOf(values[2]) * Math.abs(widthScale - scale) / 2);

                //Nexus 10特殊处理,强行右移
                if("Nexus 10".equals(Build.MODEL)){
                    childLeft += 50;
                }

                int childTop = (int)(Integer.valueOf(values[1]) * scale);
                child.layout(childLeft,
                        childTop,
                        childLeft + (int)(Integer.valueOf(values[2]) * scale),
                        childTop + (int)(Integer.valueOf(values[3]) * scale));
            }
        }
    }
}
