/*
 * Places three inflated floating buttons of the home page at fixed spots on a 1280-high design,
 * scaled by the view's height. The two shorter constructors inflate and add the buttons. onLayout
 * lets RelativeLayout lay them out first, then overrides each with an exact measure and layout.
 * The three-argument constructor adds no children and leaves the fields null, and onLayout's catch
 * covers that case.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;

/**
 * Function:首页浮动按钮
 */
public class HomeBgViewGroup extends RelativeLayout {

    private RelativeLayout startMakingView;
    private RelativeLayout materialCenterView;
    private RelativeLayout courseCenterView;

    public HomeBgViewGroup(Context context) {
        super(context);
        // ViewGroups skip their own drawing by default; this lets onDraw run for this layout.
        setWillNotDraw(false);
        inflateViews(context);
    }

    public HomeBgViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // Inflating with a null root drops the layout params of each XML root. addView then gives
        // default ones, which onLayout overrides anyway.
        startMakingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_start_making, null);
        materialCenterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_material_center, null);
        courseCenterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_course_center, null);
        // Children are added start, material, course, so later ones draw above earlier ones where
        // they overlap; an add failure is only logged.
        try {
            this.addView(startMakingView);
            this.addView(materialCenterView);
            this.addView(courseCenterView);
        } catch (Exception e) {
            Logger.log("home page view init illegal");
        }
    }

    public HomeBgViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout's pass runs first, and its positions for the three buttons are then
        // overwritten below.
        super.onLayout(changed, l, t, r, b);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Both axes scale by height alone and width is never used; a height of 1920 gives a scale
        // of 1.5.
        float scale = height / 1280f;
        try {
            //开始制作
            startMakingView.measure(MeasureSpec.makeMeasureSpec((int) (405 * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (405 * scale), MeasureSpec.EXACTLY));
            // At scale 1.5 the start button is measured 607 px square (405*1.5 = 607.5, truncated)
            // and laid out from 421,1219 to 1029,1827. Right and bottom are summed as floats
            // before truncation, so the laid-out box can be one pixel larger than the measured
            // size.
            float point_start_making_left = 281 * scale;
            float point_start_making_top =  813 * scale;
            float point_start_making_right = point_start_making_left + 405 * scale;
            float point_start_making_bottom = point_start_making_top + 405 * scale;
            startMakingView.layout((int) point_start_making_left, (int) point_start_making_top, (int) point_start_making_right, (int) point_start_making_bottom);
            Logger.print("point_start_making: " + point_start_making_left + "," + point_start_making_top + "," + point_start_making_right + "," + point_start_making_bottom);
            startMakingView.invalidate();

            //素材中心
            materialCenterView.measure(MeasureSpec.makeMeasureSpec((int) (210 * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (210 * scale), MeasureSpec.EXACTLY));
            // The material and course buttons repeat these steps with a 210-unit square: at scale
            // 1.5 each measures 315 px, with material at 111,1119 and course at 69,1507.
            float point_material_making_left = 74 * scale;
            float point_material_making_top = 746 * scale;
            float point_material_making_right = point_material_making_left + 210 * scale;
            float point_material_making_bottom = point_material_making_top + 210 * scale;
            materialCenterView.layout((int) point_material_making_left, (int) point_material_making_top, (int) point_material_making_right, (int) point_material_making_bottom);
            materialCenterView.invalidate();

            //课程中心
            courseCenterView.measure(MeasureSpec.makeMeasureSpec((int) (210 * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (210 * scale), MeasureSpec.EXACTLY));
            float point_course_making_left = 46 * scale;
            float point_course_making_top = 1005 * scale;
            float point_course_making_right = point_course_making_left + 210 * scale;
            float point_course_making_bottom = point_course_making_top + 210 * scale;
            courseCenterView.layout((int) point_course_making_left, (int) point_course_making_top, (int) point_course_making_right, (int) point_course_making_bottom);
            courseCenterView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
