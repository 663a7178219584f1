/*
 * Album photo tile: ButterKnife binds the preview and check-mark images once inflation finishes.
 * loadPhoto fetches an image path into the preview through Ion at 250x250, center-cropped, and
 * setSelected shows or hides the check mark. Both methods need onFinishInflate to have run, since
 * the fields are null before binding.
 */
package com.android.lzd.puzzle.startup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lzd.puzzle.R;
import com.koushikdutta.ion.Ion;

/**
 * Function:
 * 相册图片预览，带选中标记
 */
public class CollectionPhotoView extends LinearLayout {

    @BindView(R.id.albumPreview)
    ImageView mAlbumPreview;
    @BindView(R.id.album_photo_selected)
    ImageView mAlbumSelected;

    public CollectionPhotoView(Context context) {
        super(context);
        init();
    }

    public CollectionPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void loadPhoto(String path) {
        Ion.with(mAlbumPreview)
                .resize(250, 250)
                .centerCrop()
                .load(path);
    }

    /**
     * Replaces View.setSelected without calling super, so the view's own selected state stays
     * unchanged; only the mark's visibility changes.
     */
    @Override
    public void setSelected(boolean selected){
        mAlbumSelected.setVisibility(selected ? VISIBLE : GONE);
    }
}
