/*
 * Drives the app screen by screen, keeping a stack of activity controllers with the front screen
 * on top and a second stack of the start requests that opened them. Each pass of run settles the
 * top screen and answers any permission request. It then opens the screen that was started, closes
 * a finished one and resumes the screen below, taps through the guide, or stops when nothing
 * changes. open pushes a fully set-up controller, close pops one and routes its result back, and
 * runStartedServices drains the services the app asked to start.
 */
package com.android.lzd.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Starts the app in Robolectric, its host here (README, "Start the app"): `mvn -B -o test -Dtest=AppRun`.
 * It launches the manifest's launcher activity and does the host's part: grants the permissions a screen
 * asks for, runs the services the app starts, lets time pass on the main looper (the splash waits 800 ms),
 * starts the activity the app asks for and hands results back. It prints each screen it reaches; on the
 * first run's guide it taps start, as the user would. The home screen is drawn to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head of the deque is the screen in front; push, peek and pop all work on that end.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Start requests, newest first; close matches them against finished screens to decide which
     * screen gets a result.
     */
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        // At most 20 passes, so an app that keeps changing screens still reaches the final check.
        for (int step = 0; step < 20; step++) {
            Activity screen = screens.peek().get();
            runStartedServices();
            // Advances the main looper's clock, running delayed posts such as the splash timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            if (screen.getClass().getSimpleName().equals("PermissionsActivity") && !screen.isFinishing()) {
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                System.out.println("  user grants " + Arrays.toString(asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // Every requested permission is reported as granted, matching the grants just
                // given to the application.
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // the system's permission prompt, answered above
            while (next != null && next.intent.getComponent() == null) {
                next = shadowOf(screen).getNextStartedActivityForResult();
            }
            // A screen that finished while starting the next one is closed here, so below only a
            // screen that stays open is paused and stopped.
            if (screen.isFinishing()) {
                close();
            }
            if (next != null) {
                if (!screen.isFinishing()) {
                    screens.peek().pause().stop();
                }
                requests.push(next);
                open(next.intent);
            } else if (screen.isFinishing()) {
                // After close, the peeked controller is the screen below, which is brought back to
                // the front.
                screens.peek().restart().start().resume();
            } else if (screen.getClass().getSimpleName().equals("GuideViewActivity")) {
                System.out.println("  user taps start on the guide's last page");
                View start = screen.findViewById(R.id.start_pipcamera);
                start.performClick();
            } else {
                // Nothing was started, nothing finished and no guide is showing, so the app has
                // settled.
                break;
            }
        }
        Activity home = screens.peek().get();
        assertEquals("MainActivity", home.getClass().getSimpleName());
        View root = home.getWindow().getDecorView();
        // Needs the decor view laid out; the configured 360 x 640 dp screen gives it its size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("home screen drawn to " + png.getPath());
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Only explicit intents can be opened, since the component names the activity class.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("screen: " + cls.getSimpleName());
        // setup runs create through resume and makes the window visible, so the new screen is live
        // when pushed.
        screens.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Ends the top screen and gives its result to the screen that asked for it. */
    private void close() {
        Activity done = screens.pop().pause().stop().destroy().get();
        if (screens.isEmpty()) {
            return;
        }
        ShadowActivity.IntentForResult request = requests.isEmpty() ? null : requests.peek();
        // Only a request whose code is 0 or more gets a result, the platform's rule for
        // startActivityForResult; any other matching entry is left in the stack.
        if (request != null && request.intent.getComponent().getClassName().equals(done.getClass().getName())
                && request.requestCode >= 0) {
            requests.pop();
            shadowOf(screens.peek().get()).receiveResult(request.intent, shadowOf(done).getResultCode(),
                    shadowOf(done).getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            System.out.println("  service: " + cls.getSimpleName());
            Service service = Robolectric.buildService(cls, intent).create().get();
            if (service instanceof IntentService) {
                // onHandleIntent is protected and normally runs on the service's worker thread, so
                // it is called directly to do the work on the test thread.
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                // Other services get one start with start id 1 and no flags.
                service.onStartCommand(intent, 0, 1);
            }
        }
    }
}
