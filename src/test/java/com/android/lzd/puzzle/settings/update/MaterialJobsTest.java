/*
 * Runs the app's update check end to end over HTTP. serve places an apk and its release-notes text
 * under apk/ in a temporary folder, starts a PuzzleApiServer on that folder and sets the
 * api_base_url system property to the server's port. Each test then starts a check from the
 * settings screen or the home screen. The check finishes after the click returns, so the tests
 * poll with waitFor for the dialogs, toasts and started activities instead of reading them
 * straight after the click. stopServer stops the server and clears the property after each test.
 */
package com.android.lzd.puzzle.settings.update;

import static com.android.lzd.puzzle.material.ui.MaterialJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.MainActivity;
import com.android.lzd.puzzle.server.PuzzleApiServer;
import com.android.lzd.puzzle.startup.setting.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The update check, from settings and silently from home, against the API server stand-in holding
 * apk/<versionName>.apk (the app is 1.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {
    /**
     * Each test gets a fresh root, and the server is started on that root.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private PuzzleApiServer server;
    /**
     * These bytes are served as the apk, and the download test compares the saved file with them
     * byte for byte.
     */
    private final byte[] apk = "newer apk".getBytes();

    /**
     * Call this at most once per test, because newFolder throws if apk already exists. The .txt
     * file next to the apk holds the text the update dialog's message is expected to contain.
     */
    private void serve(String version) throws Exception {
        data.newFolder("apk");
        Files.write(new File(data.getRoot(), "apk/" + version + ".apk").toPath(), apk);
        Files.write(new File(data.getRoot(), "apk/" + version + ".txt").toPath(), "Faster saving".getBytes());
        server = new PuzzleApiServer(data.getRoot());
        // The port returned by start is written into the base URL, so the request goes to this
        // test's server.
        System.setProperty("api_base_url", "http://127.0.0.1:" + server.start(0) + "/api/");
    }

    private static void checkFromSettings() {
        // A fresh SettingActivity is built on each call, and clicking setting_updates starts a
        // check the way a user would.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_updates).performClick();
    }

    @After
    public void stopServer() {
        // server is only set in serve, so every test must call serve or this line fails on a null
        // server.
        server.stop();
        // Clearing the property keeps later tests from using the URL of a server that has stopped.
        System.clearProperty("api_base_url");
    }

    private static AlertDialog awaitUpdateDialog() throws Exception {
        // The alert appears some time after the click, so poll until ShadowAlertDialog has
        // recorded one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerApkIsOfferedDownloadedAndInstalled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        serve("1.2.0");
        checkFromSettings();
        // A dialog is already showing right after the click, before the update alert that is
        // awaited next.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = awaitUpdateDialog();
        // The message carries the release notes from 1.2.0.txt, and 1.2.0 is newer than the app's
        // 1.0.1.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Faster saving"));
        // The positive button starts the download, and the install activity starts only after the
        // download ends, so wait for it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // its progress notification has a channel (API 26+) and is gone once the download ends
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("download"));
        assertNull(shadowOf(notifications).getNotification(1));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.start_download)));
        // The apk is saved in FileUtils.downloadDir under the app_name string plus .apk, and it
        // holds exactly the bytes that were served.
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.downloadDir, app.getString(R.string.app_name) + ".apk").toPath()));
    }

    @Test
    public void withNoNewerApkTheAppIsCurrent() throws Exception {
        // The served version equals the app's own, so the check shows the current_is_last toast
        // and no alert. The toast is polled for because it also arrives later.
        serve("1.0.1");
        checkFromSettings();
        final String current = RuntimeEnvironment.getApplication().getString(R.string.current_is_last);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSilentCheckFromHomePromptsAtMostOnceADay() throws Exception {
        // 1.1 is newer than 1.0.1 because its second part, 1, is above 0, so the first home launch
        // prompts.
        serve("1.1");
        // Without this, MainActivity goes to the first-run guide and finishes before the home
        // check runs.
        AppPreferences.setNotFirstRun();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitUpdateDialog().dismiss();
        // reset clears the recorded alert, so the null checks below only see what the second
        // launch produced.
        ShadowAlertDialog.reset();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Idle the main looper, then sleep in real time so the background request can finish, then
        // idle again to deliver its result. A second prompt would be caught by the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The silent check shows no toast either when it skips the prompt.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
