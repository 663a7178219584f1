package com.android.lzd.puzzle.activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.material.ui.MaterialCenterActivity;
import com.android.lzd.puzzle.settings.update.UpdateChecker;
import com.android.lzd.puzzle.startup.guide.GuideViewActivity;
import com.android.lzd.puzzle.startup.setting.SettingActivity;

/**
 * 首页: start making, material centre and course centre on the HomeBgViewGroup, settings and
 * history in the top bar. It stays under the screens it opens, so "back to home" lands here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_HISTORY = 1;
    /**
     * HistoryActivity's answer when the user asks to make a new one.
     */
    private static final int RESULT_CREATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first run the guide comes first; it opens a new home when it finishes.
        if (AppPreferences.isFirstRun()) {
            AppPreferences.setNotFirstRun();
            startActivity(new Intent(this, GuideViewActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.home_start_making).setOnClickListener(this);
        findViewById(R.id.home_material_center).setOnClickListener(this);
        findViewById(R.id.home_course_center).setOnClickListener(this);
        findViewById(R.id.home_setting).setOnClickListener(this);
        findViewById(R.id.home_history).setOnClickListener(this);
        // 静默检查更新, at most one prompt a day
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.setSilent();
        updateChecker.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_start_making:
                startActivity(new Intent(this, CreateNewActivity.class));
                break;
            case R.id.home_material_center:
                startActivity(new Intent(this, MaterialCenterActivity.class));
                break;
            case R.id.home_course_center:
                Intent intent = new Intent(this, GuideViewActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
                break;
            case R.id.home_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.home_history:
                startActivityForResult(new Intent(this, HistoryActivity.class), REQUEST_HISTORY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY && resultCode == RESULT_CREATE) {
            startActivity(new Intent(this, CreateNewActivity.class));
        }
    }

    /**
     * Shown once, pointing at start making; dismissing it clears the flag.
     */
    private void showUserGuide() {
        TextView guideText = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_user_guide, null);
        guideText.setText(R.string.guide_start_making);
        PopupWindow popup = new PopupWindow(guideText, PuzzleTemplateUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppPreferences.setMainGuideShown(false);
            }
        });
        popup.showAsDropDown(findViewById(R.id.home_start_making), 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for focus so the anchor is laid out before the popup shows.
        if (hasFocus && !isFinishing() && AppPreferences.isMainGuideShown()) {
            showUserGuide();
        }
    }
}
