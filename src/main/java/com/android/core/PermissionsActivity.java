/*
 * Asks the user for the permissions passed in the intent and finishes with a result code for the
 * calling activity. start, or its alias startForResult, packs the array into the intent. onCreate
 * either finishes at once with PERMISSIONS_GRANTED or sends one system request.
 * onRequestPermissionsResult then turns the user's answer into PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED.
 */
package com.android.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.android.core.utils.PermissionChecker;

/**
 * Asks for the given permissions and finishes with PERMISSIONS_GRANTED (0) when all are granted,
 * PERMISSIONS_DENIED (1) when one is refused.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "com.android.core.permission.extra_permission";
    /**
     * The code for this activity's own system request. It is separate from the requestCode a
     * caller passes to start, which only routes the result back to that caller.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        start(activity, requestCode, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra counts as nothing to ask, so the caller gets PERMISSIONS_GRANTED.
        if (permissions == null || !new PermissionChecker(this).lacksPermissions(permissions)) {
            allPermissionsGranted();
        } else if (savedInstanceState == null) {
            // A recreated activity does not ask again, because the answer to the first request
            // still arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, or a foreign request code, counts as a denial.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
