/*
 * Shows the about screen: after the layout is set and views are bound, it fills the title and a
 * version line built from the installed package's version name.
 */
package com.android.lzd.puzzle.startup.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.PackageUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;

public class SettingAboutActivity extends BaseActivity {
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.top_bar_center)
    TextView mTopCenter;

    @OnClick(R.id.top_bar_left_label)
    public void backClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set, and the setText calls below need the bound fields.
        ButterKnife.bind(this);
        mTopCenter.setText(getString(R.string.about_us));
        mAppVersion.setText(getString(R.string.version, PackageUtils.getVersionName(
                WApplication.getContext(), WApplication.getContext().getPackageName())));
    }
}
