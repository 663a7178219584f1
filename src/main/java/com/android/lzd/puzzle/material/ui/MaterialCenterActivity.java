/*
 * Hosts one template list fragment, chosen from intent extras, and keeps it as a MaterialListener.
 * The right label in the top bar toggles manage mode and passes the new state to that listener,
 * while the left label leaves manage mode or, outside it, unregisters the activity from
 * ActivityStack. fetchTemplateData downloads the resource list, writes it to the
 * "puzzle_template_data" file, and then on the UI thread asks the listener to refresh, which
 * rereads that file. The fragment is set up before the fetch so the listener is in place when the
 * callback arrives.
 */
package com.android.lzd.puzzle.material.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.FileUtils;
import com.android.core.utils.NetworkUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.api.PuzzleApi;
import com.android.lzd.puzzle.material.MaterialListener;
import com.android.lzd.puzzle.settings.ActivityStack;
import com.koushikdutta.async.future.FutureCallback;

import java.io.IOException;

public class MaterialCenterActivity extends BaseActivity {

    private MaterialListener listener;
    private TextView rightLabel;
    /**
     * Mirrors the edit mode last sent to the listener; both top-bar labels flip it.
     */
    private boolean isManageMode = false;
    private TextView centerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_center);
        ActivityStack.getInstance().register(this);
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is consumed here: it only unregisters from ActivityStack and returns
        // true, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityStack.getInstance().unregister(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        super.initViews();

        findViewById(R.id.top_bar_left_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManageMode) {
                    // The flag is known to be true here, so this always sets it to false, and the
                    // labels below resolve to the manage and material-center texts.
                    isManageMode = !isManageMode;
                    if (listener != null) {
                        listener.setEditMode(isManageMode);
                    }
                    rightLabel.setText(isManageMode ? R.string.alert_dialog_cancel : R.string.manage);
                    centerTitle.setText(isManageMode ? R.string.material_manager : R.string.material_center);
                } else {
                    ActivityStack.getInstance().unregister(MaterialCenterActivity.this);
                }
            }
        });
        centerTitle = (TextView) findViewById(R.id.top_bar_center);
        centerTitle.setText(R.string.material_center);

        rightLabel = (TextView) findViewById(R.id.top_bar_right_label);
        rightLabel.setText(R.string.manage);
        rightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isManageMode = !isManageMode;
                if (listener != null) {
                    listener.setEditMode(isManageMode);
                }
                rightLabel.setText(isManageMode ? R.string.alert_dialog_cancel : R.string.manage);
                centerTitle.setText(isManageMode ? R.string.material_manager : R.string.material_center);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which selects the full template list.
        int startFrom = intent.getIntExtra("start_from", 0);
        int type = intent.getIntExtra("count_type", 0);
        setupFragment(startFrom, type);

        // Runs on every creation, even when a cached file already exists, so the list is refreshed
        // with server data.
        fetchTemplateData();
    }

    void fetchTemplateData() {
        // Without a network, only a toast is shown, and the fragment keeps whatever the cached
        // file held.
        if (NetworkUtils.isNetworkAvailable()) {
            PuzzleApi.loadResourceList(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, final String s) {
                    // A failed request does nothing, and a failed file write is only logged, so no
                    // refresh happens in either case.
                    if (e == null) {
                        try {
                            FileUtils.writeText(getFileStreamPath("puzzle_template_data"), s);

                            // The write happens on the callback's thread, but refresh touches
                            // views, so it is moved onto the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.refresh();
                                    }
                                }
                            });
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } else {
            ToastUtils.showToast(R.string.could_not_connect_internet);
        }
    }

    private void setupFragment(int startFrom, int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // startFrom 1 with a nonzero type gives the fixed-count list. If either value is 0, the
        // full list is shown. Any other nonzero startFrom adds no fragment, and listener stays
        // null. A fragment restored with the saved state is kept instead of adding a second one.
        if (startFrom != 0 && type != 0) {
            if (startFrom == 1) {
                FixedCountTemplatesFragment fragment = (FixedCountTemplatesFragment) getSupportFragmentManager().findFragmentByTag("fixed_count_template");
                if (fragment == null) {
                    fragment = FixedCountTemplatesFragment.newInstance(type, "");
                    transaction.add(R.id.material_center_root_layout, fragment, "fixed_count_template");
                }
                listener = fragment;
            }
        } else {
            AllTemplatesFragment fragment = (AllTemplatesFragment) getSupportFragmentManager().findFragmentByTag("all_template");
            if (fragment == null) {
                fragment = AllTemplatesFragment.newInstance("", "");
                transaction.add(R.id.material_center_root_layout, fragment, "all_template");
            }
            listener = fragment;
        }
        transaction.commit();
    }
}
