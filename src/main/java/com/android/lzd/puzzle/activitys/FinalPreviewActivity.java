/*
 * Shows one saved puzzle image from the history screen and lets the user share it or reopen it for
 * editing. onCreate binds the views and then calls refreshPreview, which reads the history entry
 * from the intent. It loads that entry's image from BitmapCache, puts the formatted creation date
 * in the title and reveals the edit label. Sharing and editing both rely on the historyBean that
 * refreshPreview sets, and both do nothing when it is null. Editing loads the entry's image paths
 * through PuzzleManager, and in the callback it opens PuzzleActivity only for the magazine
 * template with a non-empty material path.
 */
package com.android.lzd.puzzle.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.DateUtils;
import com.android.core.utils.StringUtils;
import com.android.lightroom.BitmapCache;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.startup.view.PhotoShareDialog;

import java.util.ArrayList;
import java.util.List;

public class FinalPreviewActivity extends BaseActivity {

    @BindView(R.id.top_bar_center)
    TextView mTopBar_center;
    @BindView(R.id.top_bar_right_label)
    TextView mTopBar_right_label;
    @BindView(R.id.final_preview_view_share_image)
    ImageView mShareImage;

    /**
     * Intent extra: open the share dialog as soon as the preview is shown
     */
    static String openShareExtra = "open_share";

    /**
     * Built on the first tap and reused, so later taps show the same toast instead of inflating a
     * new view.
     */
    private Toast toast;

    /**
     * Set by refreshPreview from the "preview_style_history" extra; it stays null when the intent
     * lacks that extra.
     */
    private HistoryActivity.HistoryBean historyBean;


    @OnClick(R.id.top_bar_left_label)
    public void backClick() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_preview);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        refreshPreview();
    }

    @Override
    public void refreshPreview() {
        super.refreshPreview();
        Intent intent = getIntent();
        historyBean = (HistoryActivity.HistoryBean) intent.getSerializableExtra("preview_style_history");
        Bitmap bitmap;
        // Without an entry, the image, title and right label keep their layout defaults, and the
        // label stays as the layout declares it.
        if (historyBean != null) {
            bitmap = BitmapCache.getInstance().loadBitmap(historyBean.getMaterialInfo().getResource_path());
            mShareImage.setImageBitmap(bitmap);
            mTopBar_center.setText(getString(R.string.history_time, DateUtils.formatChineseDate(historyBean.getMaterialInfo().getCreate_date())));
            mTopBar_right_label.setVisibility(View.VISIBLE);
            mTopBar_right_label.setText(R.string.history_edit);
        }
        // Runs after historyBean is read, so the share dialog can open at once; with no entry,
        // shareButton returns without showing anything.
        if (intent.getBooleanExtra(openShareExtra, false)) {
            shareButton();
        }
    }

    @OnClick(R.id.final_preview_view_share_image)
    public void showToast() {

        if (toast == null) {
            View view = getLayoutInflater().inflate(R.layout.final_preview_toast, null);
            // Full screen width, and a height of 18 dp turned into pixels: at density 3.0 that
            // gives 18 × 3 = 54 px.
            view.setLayoutParams(new RelativeLayout.LayoutParams(WApplication.getScreenWidth(), (int) (18 * WApplication.getDensity())));
            toast = new Toast(this);
            toast.setView(view);

            // getDimension returns pixels as a float, and the int cast truncates any fraction from
            // the x and y offsets.
            toast.setGravity(Gravity.TOP | Gravity.START | Gravity.END, (int) getResources().getDimension(R.dimen.toast_x_offset), (int) getResources().getDimension(R.dimen.toast_y_offset));
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();

    }

    @OnClick(R.id.final_preview_view_share_button)
    public void shareButton() {
        // Without an entry there is no image to share.
        if (historyBean == null) return;
        PhotoShareDialog photoShareDialog = new PhotoShareDialog(this, historyBean.getMaterialInfo().getResource_path());
        photoShareDialog.show();
    }

    @OnClick(R.id.top_bar_right_label)
    public void createNewPost() {

        // Collects the image paths in image_list order, one string per image.
        List<String> list = new ArrayList<>();
        if (historyBean != null) {
            List<HistoryActivity.HistoryBean.MaterialInfoBean.ImageListBean> image_list = historyBean.getMaterialInfo().getImage_list();
            // A null image list is treated as lost image files; an error toast is shown and no
            // loading starts.
            if (image_list == null) {
                ToastUtils.showToast("图片文件丢失");
                return;
            }
            for (int i = 0; i < image_list.size(); i++) {
                // String.valueOf turns a null path into the text "null" instead of throwing.
                list.add(String.valueOf(image_list.get(i).getIm_path()));
            }
            // The callback runs after the documents load and reads historyBean at that time; the
            // loaded documents are not used inside it.
            PuzzleManager.getInstance().loadDocuments(list, new PuzzleManager.LoadCallback() {
                @Override
                public void onDocumentsLoaded(List<PuzzleDocument> documents) {
                    HistoryActivity.HistoryBean.MaterialInfoBean.MaterialBean materialBean = historyBean.getMaterialInfo().getMaterial();
                    // Only the magazine template can be edited again; every other template gets
                    // the not-supported toast.
                    if (historyBean.getMaterialInfo().getCurrentTemplate() == PuzzleActivity.magazineType) {
                        // Copies the history entry's material fields into a Material, which is the
                        // object passed to PuzzleActivity under "preview_style_count".
                        Material material = new Material();
                        material.setMaterialId(materialBean.getMaterialId());
                        material.setCategoryId(materialBean.getCategoryId());
                        material.setPhotoAmount(materialBean.getPhotoAmount());
                        material.setMaterialPath(materialBean.getMaterialPath());
                        material.setMaterialThumbnailPath(materialBean.getMaterialThumbnailPath());

                        // An empty material path leaves nothing to rebuild, so the load-error
                        // toast is shown and PuzzleActivity is not started.
                        if (StringUtils.isEmpty(material.getMaterialPath())) {
                            ToastUtils.showToast(getString(R.string.final_preview_loading_error));
                            return;
                        }

                        Intent intent = new Intent(FinalPreviewActivity.this.mContext, PuzzleActivity.class);
                        intent.putExtra("preview_style_count", material);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getString(R.string.Do_not_support_re_editing));
                    }
                }
            });
        }
    }


}
