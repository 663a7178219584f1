/*
 * Places a supplied list of views in one horizontal row, left to right with a fixed gap, and
 * reports clicks through an AdapterView listener. setViews adds the views and attaches click
 * handlers. onMeasure stores each child's x offset in its FlowLayout.LayoutParams, and onLayout
 * places the children at those stored offsets. Until setViews is called, measuring falls back to
 * the ViewGroup default and onLayout places nothing. selectItem moves a highlight background
 * between the items.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;

import java.util.List;

/**
 * 将子视图横向单行排列的自定义布局
 */

public class FlowLayout extends ViewGroup {
    private List<View> views;
    /**
     * selectItem gives every item this padding, highlighted or not, so selecting one does not
     * change any item's size.
     */
    private int itemPadding= PuzzleTemplateUtils.dpToPx(2);
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private final int spacing=PuzzleTemplateUtils.dpToPx(5);
    /**
     * The list is kept because measure, layout and selection walk it rather than the child list. A
     * second call adds more children, but only the newest list is measured and laid out.
     */
    public void setViews(List<View> views){
        this.views=views;
        int size=views.size();
        for(int i=0;i<size;i++){
            // Copied into a final local so each listener reports its own index.
            final int position=i;
            final View view=views.get(i);
            this.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(itemClickListener!=null){
                        // There is no adapter, so the parent is null and the id repeats the
                        // position.
                        itemClickListener.onItemClick(null,view,position,position);
                    }
                }
            });
        }
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(views==null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            int left=0,maxHeight=0;
            for(View v:views){
                measureChild(v,widthMeasureSpec,heightMeasureSpec);
                ViewGroup.LayoutParams params=v.getLayoutParams();
                // This cast needs every child to carry FlowLayout.LayoutParams. The
                // generateLayoutParams overrides below make addView supply them.
                LayoutParams flowParams=(LayoutParams)params;
                flowParams.left=left;
                flowParams.top=0;
                // Example with widths 40 and 60 and gap s: the first child gets left 0, the second
                // gets 40+s, and left ends at 100+2s.
                left+=v.getMeasuredWidth()+spacing;
                maxHeight=Math.max(maxHeight,v.getMeasuredHeight());
            }


            // One more gap is added after the last child, giving 100+3s, which resolveSize then
            // fits to the parent's spec.
            int width=resolveSize(left+spacing,widthMeasureSpec);
            int height=resolveSize(maxHeight,heightMeasureSpec);


            setMeasuredDimension(width,height);
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(views!=null){
            for(View v:views){
                LayoutParams params=(LayoutParams)v.getLayoutParams();
                // The offsets are relative to this view, so l and t are not added.
                v.layout(params.left,params.top,params.left+v.getMeasuredWidth(),params.top+v.getMeasuredHeight());
            }
        }
    }

    /**
     * Call this only after setViews, since views is read directly. Every item is cleared first. A
     * position at or past the size leaves nothing highlighted, and a negative position throws.
     */
    public void selectItem(int position){
        for(View v:views){
            v.setBackgroundResource(0);
            v.setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
        }
        if(views.size()>position){
            views.get(position).setBackgroundResource(R.drawable.puzzle_template_select);
            views.get(position).setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When this returns false, addView replaces the child's params through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public LayoutParams createLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    /**
     * Only width and height are kept. Margins and other fields of the source params are dropped.
     */
    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return copyLayoutParams(layoutParams);
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Written in onMeasure and read in onLayout, so a measure pass must run before each
         * layout.
         */
        int left,top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // margin is set to 5dp only when the params come from XML. The width/height
            // constructor leaves it at 0.
            margin=PuzzleTemplateUtils.dpToPx(5);
        }

        public int margin;
        public LayoutParams(int width, int height) {
            super(width,height);
        }
    }

}
