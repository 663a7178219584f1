/*
 * Keeps the app behind storage read and write permissions, then starts two background services and
 * moves on to MainActivity. Each onResume checks the permissions and either launches
 * PermissionsActivity or enters. A result code of 1 from that request exits the process. Entry
 * waits 800 ms through a Handler, and onPause removes that pending entry.
 */
package com.android.lzd.puzzle.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.core.PermissionsActivity;
import com.android.core.ui.BaseActivity;
import com.android.core.utils.PermissionChecker;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.service.CategoryPullService;
import com.android.lzd.puzzle.service.copyFile;

public class SplashActivity extends BaseActivity {

    private PermissionChecker permissionChecker;
    /**
     * Created with the activity, so its callbacks run on the main thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * 权限请求码
     */
    private final int permissionRequestCode = 0;
    /**
     * splash界面所需权限
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        permissionChecker = new PermissionChecker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from PermissionsActivity with the permissions
        // granted proceeds straight to entry.
        if (permissionChecker.lacksPermissions(requiredPermissions)) {
            requestPermissions();
        } else {
            startServicesAndEnter();
        }
    }

    @Override
    protected void onPause() {
        // The entry posted below is dropped; the next resume posts it again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void requestPermissions() {
        PermissionsActivity.start(this, permissionRequestCode, requiredPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode && resultCode == 1) {
            // 如果权限请求失败，关闭程序
            System.exit(0);
        }
    }

    /**
     * This runs on each resume that has the permissions, so both services may be started more than
     * once.
     */
    private void startServicesAndEnter() {
        // 文件复制服务
        startService(new Intent(this, copyFile.class));
        // 分类拉取服务
        startService(new Intent(this, CategoryPullService.class));
        // 800ms 之后进入主页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The splash finishes right after launching MainActivity, so back does not return
                // to it.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 800);
    }
}
