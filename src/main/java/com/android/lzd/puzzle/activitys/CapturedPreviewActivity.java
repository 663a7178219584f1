/*
 * Shows the photos passed in by path from the camera screen in a swipeable pager with an
 * "index/count" label, and lets the user delete the page being viewed. onCreate binds the views,
 * then initData reads the paths into a mutable list, then initView builds the pager, the page
 * listener and a confirm dialog that all read that same list. currentIndex, set by the page
 * listener, tells the dialog which photo to remove. Deleting removes the file if present and its
 * media-store row and notifies the watcher manager, then either closes the screen when no photos
 * remain or reloads the pager.
 */
package com.android.lzd.puzzle.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.WPWatcherManager;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.camera.adapter.CapturedPreviewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapturedPreviewActivity extends BaseActivity {
    @BindView(R.id.preview_viewpager)
    ViewPager mPreviewViewpager;

    @BindView(R.id.captured_preview_index)
    TextView mCapturedIndex;

    private List<String> photoPaths;
    private CapturedPreviewAdapter adapter;
    private AlertDialog deleteDialog;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captured_preview);

        ButterKnife.bind(this);

        initData();

        initView();
    }

    @Override
    public void initData() {
        super.initData();

        // The screen has nothing to show without the extra, so it finishes early when the intent
        // is missing or the array is null or empty.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String[] capturedPhotos = intent.getStringArrayExtra(CameraActivity.capturedPhotosExtra);
        if (capturedPhotos == null || capturedPhotos.length == 0) {
            finish();
        }else{
            // Mutable copy, photos are removed from it on delete
            photoPaths = new ArrayList<>(Arrays.asList(capturedPhotos));
        }
    }

    @Override
    public void initView() {
        super.initView();

        // A negative margin pulls neighbouring pages 50 pixels under the current one, where the
        // scale transformer shrinks and fades them.
        mPreviewViewpager.setPageMargin(-50);
        // Keeps up to two pages on each side of the current one alive, so short swipes do not
        // rebuild the photo pages.
        mPreviewViewpager.setOffscreenPageLimit(2);
        adapter = new CapturedPreviewAdapter(getSupportFragmentManager());
        adapter.setData(photoPaths);
        mPreviewViewpager.setPageTransformer(true, new ScalePageTransformer());
        mPreviewViewpager.setAdapter(adapter);

        // The pager starts on its first page, so the label begins at 1.
        mCapturedIndex.setText("1" + "/" + photoPaths.size());

        mPreviewViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the delete dialog knows which photo is on screen.
                currentIndex = position;
                mCapturedIndex.setText((position + 1) + "/" + photoPaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        deleteDialog = ToastUtils.createAlertBuilder(context)
                .setMessage(R.string.confirm_delete_photo)
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the index inside the list before it is read, for example after an
                        // earlier delete has shortened the list.
                        if (currentIndex >= photoPaths.size()) {
                            currentIndex = photoPaths.size() - 1;
                        }

                        File toDelete = new File(photoPaths.get(currentIndex));
                        if (toDelete.exists()) {
                            toDelete.delete();
                        }

                        // Removes the media-store entry whose stored file path matches, so the
                        // photo also leaves the gallery; the path is read here before it is
                        // removed from the list below.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "_data=?", new String[] { photoPaths.get(currentIndex) });

                        // remove returns the removed path, which is what the watcher manager
                        // receives.
                        WPWatcherManager.getInstance().notifyCapturePreviewDelete(photoPaths.remove(currentIndex));

                        if (photoPaths.size() == 0) {
                            finish();
                        } else {
                            // Setting the adapter again makes the pager rebuild its pages from the
                            // shortened list.
                            mPreviewViewpager.setAdapter(adapter);
                            mPreviewViewpager.setCurrentItem(currentIndex, true);
                            // setAdapter went back to page 0, so landing there fires no
                            // onPageSelected.
                            mCapturedIndex.setText((currentIndex + 1) + "/" + photoPaths.size());
                        }
                    }
                })
                .create();
    }

    @OnClick(R.id.captured_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.captured_delete)
    public void delete() {
        // The dialog is built once in initView and reused for every delete.
        deleteDialog.show();
    }

    /**
     * Turns pages like the faces of a cube: a page within [-1, 1] rotates about its vertical axis
     * by 90 times its position, hinged on its right edge when at or left of centre and on its left
     * edge when right of centre. For example, at -0.5 a page turns -45 degrees about its right
     * edge; pages farther out are not changed.
     */
    private class RotatePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position <= 1 && position >= -1) {
                if (position <= 0) {
                    page.setPivotX(page.getMeasuredWidth());
                    page.setPivotY(page.getMeasuredHeight() * 0.5f);
                    page.setRotationY(90 * position);
                } else if (position <= 1) {
                    page.setPivotX(0);
                    page.setPivotY(page.getMeasuredHeight() * 0.5f);
                    page.setRotationY(90 * position);
                }
            }
        }
    }

    /**
     * Lets the outgoing page slide left normally, while the page coming in from the right stays in
     * place, fades in and grows from minScale to full size as it reaches the centre; pages beyond
     * one width are hidden.
     */
    private class ScalePageTransformer implements ViewPager.PageTransformer {

        private float minScale = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            if (position < -1) {
                // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0);
            } else if (position <= 0) {
                // [-1,0]
                // Use the default slide transition when moving to the left page
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else if (position <= 1) {
                // (0,1]
                // Fade the page out.
                page.setAlpha(1 - position);
                // Counteract the default slide transition
                page.setTranslationX(pageWidth * -position);
                // Scale the page down (between minScale and 1)
                float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }
}
