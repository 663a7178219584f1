/*
 * Checks runtime permissions against the application context; PermissionsActivity uses
 * lacksPermissions to decide whether it must ask.
 */
package com.android.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Only the application context is stored, so the checker does not keep the activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * True when any of the permissions is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first permission not granted; an empty array gives false.
        for (String permission : permissions) {
            if (needsPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean needsPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
