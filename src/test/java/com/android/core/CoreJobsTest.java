/*
 * Checks the result contract of PermissionsActivity under Robolectric for the two storage
 * permissions: result code 0 when they are already held, 1 when the user refuses one. Both tests
 * launch it with the intent a real host produces through PermissionsActivity.start, captured by
 * requestFromHost, so the extras match what callers send.
 */
package com.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.core.utils.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fails the test early if start targets any other activity.
     */
    private Intent requestFromHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.start(host, 0, STORAGE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void refusedPermissionFinishesWithResultOne() {
        // Robolectric grants nothing unless told to, so the screen has to ask and stays open until
        // answered.
        assertTrue(new PermissionChecker(RuntimeEnvironment.getApplication()).lacksPermissions(STORAGE));
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, requestFromHost()).setup().get();
        assertFalse(activity.isFinishing());
        // One grant and one denial are enough for the whole request to count as refused.
        activity.onRequestPermissionsResult(0, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void grantedPermissionsFinishWithResultZero() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertFalse(new PermissionChecker(RuntimeEnvironment.getApplication()).lacksPermissions(STORAGE));
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, requestFromHost()).setup().get();
        // With both permissions already held it finishes during setup without asking.
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
