/*
 * Shows a swipeable preview of the puzzle templates passed in the starting Intent, with a page
 * counter, previous and next arrows, and either a download button or a use button depending on the
 * current template's download status. initData reads the start index and the template list, and
 * initViews fills the ViewPager and wires the download listener. Page changes keep currentIndex,
 * the counter, the button tag and the buttons in step. The handler given to
 * TemplateDownloadClickListener takes download messages that disable the button, record a finished
 * template id in shared preferences, or report a failure. Using a template looks up its stored
 * Material and opens the photo picker with it.
 */
package com.android.lzd.puzzle.material.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.PackageUtils;
import com.android.greendao.gen.MaterialDao;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.material.adapter.PreViewTemplateAdapter;
import com.android.lzd.puzzle.material.adapter.TemplateDownloadClickListener;
import com.android.lzd.puzzle.settings.ActivityStack;

import java.util.ArrayList;

/**
 * 拼图模板预览界面
 * 使用生成的图title-> 预览 ->进入选图界面
 */

public class PreviewMaterialActivity extends BaseActivity {

    @BindView(R.id.viewpager_preview_image)
    ViewPager mViewPager;
    @BindView(R.id.btn_download)
    RelativeLayout btn_download;
    @BindView(R.id.btn_use_material)
    RelativeLayout btn_use_material;
    @BindView(R.id.top_bar_center)
    TextView mTopCenterTV;
    @BindView(R.id.next_puzzle)
    ImageView mNextPuzzle;
    @BindView(R.id.pre_puzzle)
    ImageView mPrePuzzle;

    /**
     * currentIndex is the selected page and maxIndex is the last valid index (templates.size() -
     * 1); the arrows and the counter are derived from both.
     */
    private ArrayList<SugarCategory.PuzzleTemplate> templates;
    private int currentIndex = 0;
    private int maxIndex;
    private SugarCategory.PuzzleTemplate currentTemplate;
//     进行拼图素材下载管理
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code picks the action: 0 disables the download button, 1 records the id
            // in arg1 and refreshes the buttons, -1 refreshes them and shows the failure toast.
            switch (msg.what) {
                case 0:
                    btn_download.setClickable(false);
                    break;
                case 1:
                    int id = msg.arg1;
                    SharedPreferences preferences = PackageUtils.getDefaultPrefs(PreviewMaterialActivity.this);
                    String old = preferences.getString("downloaded_template_ids", "");
                    // Ids are kept as one comma-separated string: when nothing is stored yet, id 7
                    // is saved as "7", and a later id 12 is appended as ",12", giving "7,12".
                    String newId = "".equals(old) ? String.valueOf(id) : ","+id;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("downloaded_template_ids", old + newId);
                    editor.apply();
                    // The buttons are refreshed from currentTemplate.downloadStatus; the
                    // preference string is not read back here.
                    updateDownloadState();
                    break;
                case -1:
                    updateDownloadState();
                    ToastUtils.showToast(getString(R.string.download_fail));
                    break;
            }
        }
    };

    private View.OnClickListener downloadClickListener = new TemplateDownloadClickListener(handler);

    @OnClick(R.id.top_bar_left_label) public void backClick() {
        // The result code is set before the activity finishes through ActivityStack, the same as
        // the back-key path in onKeyDown.
        setResult(10086);
        ActivityStack.getInstance().finishActivity(this);
    }

    @OnClick(R.id.btn_use_material) public void useMaterial() {

            // Finds the stored Material whose MaterialId equals the current template's id as a
            // string, and hands that row to the photo picker as an extra.
            Material material = GreenDaoManager.getInstance().getSession().getMaterialDao().queryBuilder()
                    .where(MaterialDao.Properties.MaterialId.eq(String.valueOf(currentTemplate.id)))
                    .build().unique();
            Intent it = new Intent(this, PhotoPickActivity.class);
            it.putExtra("preview_style_count", material);
            startActivity(it);


    }

    /**
     * Moves back one page only when one exists; at index 0 only the arrows are refreshed.
     */
    @OnClick(R.id.pre_puzzle) void prePuzzleClick() {
        if (currentIndex > 0) {
            currentIndex = currentIndex - 1;
            mViewPager.setCurrentItem(currentIndex);
        }
        updateArrows();
    }

    /**
     * Moves forward one page only while below maxIndex, so the index never passes the last
     * template.
     */
    @OnClick(R.id.next_puzzle) void nextPuzzleClick() {
        if (currentIndex < maxIndex) {
            currentIndex = currentIndex + 1;
            mViewPager.setCurrentItem(currentIndex);
        }
        updateArrows();
    }

    /**
     * Picks arrow visibility from the position: a single template hides both arrows, the first
     * page hides previous, the last page hides next, and a middle page shows both. For example,
     * with maxIndex 3, index 0 shows only next and index 3 shows only previous.
     */
    private void updateArrows() {
        if (currentIndex == 0 && maxIndex == 0) {
            mPrePuzzle.setVisibility(View.INVISIBLE);
            mNextPuzzle.setVisibility(View.INVISIBLE);
        } else if (currentIndex == 0) {
            mPrePuzzle.setVisibility(View.INVISIBLE);
            mNextPuzzle.setVisibility(View.VISIBLE);
        } else if (currentIndex == maxIndex) {
            mPrePuzzle.setVisibility(View.VISIBLE);
            mNextPuzzle.setVisibility(View.INVISIBLE);
        } else {
            mPrePuzzle.setVisibility(View.VISIBLE);
            mNextPuzzle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化页面数据
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_perview);
        ActivityStack.getInstance().addActivity(this);
        // Binding must come before initData and initViews, because both touch the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so a held key does not finish the
        // activity again; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(10086);
            ActivityStack.getInstance().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新下载状态
     */
    private void updateDownloadState() {
        // The template at currentIndex is read again, so every caller refreshes against the
        // current page.
        currentTemplate = templates.get(currentIndex);

        // Status 2 shows the use button. Any other status shows the download button, which stays
        // clickable unless the status is 1.
        if (currentTemplate.downloadStatus == 2) {
            btn_download.setVisibility(View.GONE);
                btn_use_material.setVisibility(View.VISIBLE);
        } else {
                btn_download.setVisibility(View.VISIBLE);
                btn_use_material.setVisibility(View.GONE);
                btn_download.setClickable(currentTemplate.downloadStatus != 1);
        }
        updateArrows();
    }

    @Override public void initData() {
        super.initData();
        Intent it = getIntent();
        // maxIndex is derived from the list size, so a list of 4 templates gives maxIndex 3.
        // updateDownloadState runs here, before initViews, so the buttons already match the start
        // page.
        currentIndex = it.getIntExtra("preview_style_count", -1);
        templates = (ArrayList<SugarCategory.PuzzleTemplate>) it.getSerializableExtra("preview_style");
        maxIndex = templates.size() - 1;
        updateDownloadState();
    }

    @Override public void initViews() {
        super.initViews();

        PreViewTemplateAdapter adapter = new PreViewTemplateAdapter(getSupportFragmentManager(), templates);
        // ViewPager keeps two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        if (templates != null && currentIndex <= templates.size()) {
            // The listener is added only afterwards, so this jump to the start page is not
            // reported to onPageSelected.
            mViewPager.setCurrentItem(currentIndex);
        }
        // The counter is one-based: start index 2 in a list of 5 passes 3 and 5 to the
        // material_count format.
        mTopCenterTV.setText(getString(R.string.material_count, currentIndex + 1, templates != null ? templates.size() : 0));
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // The download button carries the template of the current page; page changes replace this
        // tag.
        btn_download.setTag(templates.get(currentIndex));
        btn_download.setOnClickListener(downloadClickListener);
    }

    // viewpager 监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrollStateChanged(int state) {

        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            // A swipe or an arrow move ends here, updating the index, the download tag, the
            // counter and the buttons together.
            currentIndex = position;
            btn_download.setTag(templates.get(position));
            mTopCenterTV.setText(getString(R.string.material_count, position + 1, templates.size()));
            updateDownloadState();

        }
    };
}
