/*
 * Shows the current image save folder in an editable field and stores a new one in the app
 * preferences once the folder is usable. getDefaultSavePath is the single place the stored value
 * is read; onCreate fills the field from it, and the confirm button runs savePath, which checks
 * the folder, saves it, shows a toast and closes the screen. When the check fails nothing is
 * written, so the earlier folder stays in force.
 */
package com.android.lzd.puzzle.startup.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.AppConstants;
import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;

import java.io.File;

/**
 * Lets the user set the folder the finished images are saved to.
 */
public class SavePathSettingActivity extends BaseActivity {

    private EditText mPathEdit;

    /**
     * The folder set on this screen, else the DCIM folder.
     */
    public static String getDefaultSavePath() {
        String savePath = AppPreferences.getImageSavePath();
        // An empty stored value, as before the first save, falls back to the DCIM folder, so
        // callers never get an empty path.
        return TextUtils.isEmpty(savePath) ? AppConstants.DCIM_PATH : savePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_path);
        ((TextView) findViewById(R.id.top_bar_center)).setText(R.string.save_path);
        mPathEdit = (EditText) findViewById(R.id.save_path_edit);
        mPathEdit.setText(getDefaultSavePath());
        findViewById(R.id.top_bar_left_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_path_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePath();
            }
        });
    }

    private void savePath() {
        // Trimmed, so a field holding only spaces becomes empty and is rejected below.
        String path = mPathEdit.getText().toString().trim();
        File dir = new File(path);
        // The folder must exist or be made here, and take new files.
        if (path.isEmpty() || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            ToastUtils.showToast(R.string.save_path_invalid);
            return;
        }
        AppPreferences.setImageSavePath(path);
        ToastUtils.showToast(R.string.save_path_saved);
        finish();
    }
}
