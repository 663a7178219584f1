/*
 * A list item for one preset filter, with a selection marker, a preview image loaded through Ion
 * and a label from the filter string array. Each constructor reads the label array. The view
 * fields are filled by ButterKnife after inflation, and bindFilter sets them for one row.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.service.WLPresetFilter;
import com.koushikdutta.ion.Ion;

public class FilterItemView extends RelativeLayout {
    @BindView(R.id.filter_choose)
    ImageView mChoose;
    @BindView(R.id.filter_icon)
    ImageView mImage;
    @BindView(R.id.filter_text)
    TextView mText;

    private String []filterNames;

    public FilterItemView(Context context) {
        super(context);
        // The labels are read once here, so bindFilter does no resource lookup on each bind.
        filterNames=getResources().getStringArray(R.array.filter);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterNames=getResources().getStringArray(R.array.filter);
    }


    public FilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        filterNames=getResources().getStringArray(R.array.filter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three view fields stay null until this runs, so bindFilter must not be called before
        // inflation finishes.
        ButterKnife.bind(this);
    }

    /**
     * i is this item's index and position is the selected index. With i=2 and position=2 the
     * marker is selected. filterNames[i] needs i below the array length.
     */
    public void bindFilter(WLPresetFilter filter,int i,int position){
        mChoose.setSelected(i==position);
        if(filterNames!=null){
            mText.setText(filterNames[i]);
        }else{
            // Used only when no label array was read: index 0 gets the literal "原图", and any other
            // index gets "M" plus the index, for example "M3".
            mText.setText(i==0?"原图":"M"+i);
        }
        // 加载滤镜预览图
        Ion.with(mImage).placeholder(R.drawable.sc_photo_img).load(filter.mPreview);
    }
}
