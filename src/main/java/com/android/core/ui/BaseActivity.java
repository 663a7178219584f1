package com.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The init hooks are empty; each screen overrides the ones it needs and
 * calls them itself after setting its content.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    protected Context context;
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        activity = this;
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void refreshPreview() {
    }

    public void resetCurrentPage() {
    }
}
