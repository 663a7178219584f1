/*
 * Settings screen: onCreate sets the layout, binds views and shows the title and the stored
 * auto-save state, and onResume shows the current save path. Taps open the save path, font, about
 * and guide screens, toggle auto-save in AppPreferences, show a feedback dialog, check for updates
 * or open a share dialog. Share results come back through onActivityResult, which passes them to
 * the Tencent SDK with a ShareListener that shows a toast. The back key and the top-left label
 * both finish the screen.
 */
package com.android.lzd.puzzle.startup.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.settings.update.UpdateChecker;
import com.android.lzd.puzzle.startup.guide.GuideViewActivity;
import com.android.lzd.puzzle.startup.view.ShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.top_bar_center) TextView mTopCenter;
    @BindView(R.id.tv_save_path)   TextView tv_save_path;
    @BindView(R.id.tb_auto_save)   CheckBox mAutoSave;

    /**
     * Created on the first update tap and reused by later taps.
     */
    private UpdateChecker updater;

    @OnClick(R.id.tb_auto_save)
    void autoSave() {
        // Flips the stored flag, then sets the box from the stored value rather than from the
        // click, so box and preference agree; for example, stored false becomes true and the box
        // ends up checked.
        if (!AppPreferences.isAutoSave()) {
            AppPreferences.setAutoSave(true);
        } else {
            AppPreferences.setAutoSave(false);
        }
        mAutoSave.setChecked(AppPreferences.isAutoSave());
        Logger.log("set appDataUtil : is_auto_save + " + AppPreferences.isAutoSave());
    }

    @OnClick(R.id.setting_save_path)
    void setSavePath() {
        startActivity(new Intent(this, SavePathSettingActivity.class));
    }

    @OnClick(R.id.setting_font_manager)
    void controlFontManager() {
        startActivity(new Intent(this, FontManagerActivity.class));
    }

    @OnClick(R.id.setting_feedback)
    void setFeedBack() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("作者微信号|sample 点击前往");
        dialog.setNegativeButton("取消", null);
        // Only the positive button does anything: cancel has no listener, and setCancelable(false)
        // stops back or an outside tap from dismissing the dialog, so the user must pick a button.
        dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Copy the ID first so the user can paste it into WeChat's search
                copyToClipboard("sample000000");
                // getLaunchIntentForPackage returns null when the package is not installed;
                // whatever startActivity then throws is caught, and the toast still shows.
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showToast("打开微信黏贴搜索吧~");
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip has no label and holds plain text only; it replaces whatever was on the
        // clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    @OnClick(R.id.setting_about_us)
    void AboutUs() {
        startActivity(new Intent(this, SettingAboutActivity.class));
    }

    @OnClick(R.id.setting_welcome)
    void WelcomeGuide() {
        Intent intent = new Intent(this, GuideViewActivity.class);
        // The guide screen receives a boolean extra named flag set to true.
        intent.putExtra("flag", true);
        startActivity(intent);
    }

    @OnClick(R.id.setting_updates)
    void updates() {
        if (updater == null) {
            updater = new UpdateChecker(mContext);
        }
        updater.checkUpdate();
    }

    @OnClick(R.id.setting_recommend)
    void recommend() {
        new ShareDialog(this, new ShareListener()).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read on each resume, so a path set in SavePathSettingActivity shows on return
        tv_save_path.setText(SavePathSettingActivity.getDefaultSavePath());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press is handled, so holding back does not repeat;
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.top_bar_left_label)
    public void finishActivity() {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        mTopCenter.setText(getString(R.string.settings));
        // The box is set from the stored preference when the screen is created, since autoSave
        // updates it only on taps.
        mAutoSave.setChecked(AppPreferences.isAutoSave());
        Logger.log("open appDataUtil : is_auto_save + " + AppPreferences.isAutoSave());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the Tencent SDK with a fresh ShareListener, so a share started from
        // the dialog that recommend opens ends in a toast.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
    }

    @Override
    public void initViews() {
    }

    private class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast("分享出错");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }
    }

}
