/*
 * Covers the splash, first-run guide, home, settings, dialogs, auto layout and sharing screens
 * under Robolectric. Each test builds activities, clicks views by id, and reads what was started,
 * toasted or stored through shadows of the application, the activities, the package manager and
 * the main looper. install, launcherInfo and the package manager's activity and filter
 * registrations fake installed packages, so the share and feedback paths either find their target
 * apps or miss them. host supplies a live activity to own dialogs and views, and image writes a
 * small file in external storage. Delayed work runs by idling the main looper for set durations.
 */
package com.android.lzd.puzzle.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.core.AppConstants;
import com.android.core.PermissionsActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.CreateNewActivity;
import com.android.lzd.puzzle.activitys.HistoryActivity;
import com.android.lzd.puzzle.activitys.MainActivity;
import com.android.lzd.puzzle.activitys.SplashActivity;
import com.android.lzd.puzzle.material.ui.MaterialCenterActivity;
import com.android.lzd.puzzle.service.CategoryPullService;
import com.android.lzd.puzzle.service.copyFile;
import com.android.lzd.puzzle.startup.guide.GuideViewActivity;
import com.android.lzd.puzzle.startup.setting.FontManagerActivity;
import com.android.lzd.puzzle.startup.setting.SavePathSettingActivity;
import com.android.lzd.puzzle.startup.setting.SettingAboutActivity;
import com.android.lzd.puzzle.startup.setting.SettingActivity;
import com.android.lzd.puzzle.startup.view.AutoLayoutViewGroup;
import com.android.lzd.puzzle.startup.view.LoadingDialog;
import com.android.lzd.puzzle.startup.view.PhotoShareDialog;
import com.android.lzd.puzzle.startup.view.ProgressWheel;
import com.android.lzd.puzzle.startup.view.ShareDialog;
import com.android.lzd.puzzle.startup.view.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Both storage permissions. Granting them lets the splash go ahead instead of asking for them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * A PackageInfo with only a package name makes the package count as installed, but it brings
     * no activities, so intents aimed at it still resolve to nothing.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages().installPackage(info);
    }

    /**
     * Used as the answer to the MAIN/LAUNCHER intent of a package, so looking up the package's
     * launch activity returns packageName.ui.LauncherUI.
     */
    private static ResolveInfo launcherInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ui.LauncherUI";
        return info;
    }

    /**
     * Any activity that has been set up can own the dialogs and views. A new SettingAboutActivity
     * is built on each call.
     */
    private static Activity host() {
        return Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
    }

    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, while each test has its own storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, which is why it needs setAccessible and is read with
        // get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void startReachesHomeWithPermissionsAndBundledDataInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        AppPreferences.setNotFirstRun();
        // With permissions granted and the first run marked done, the splash starts two services
        // and schedules the move home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Started services come off the queue in start order: copyFile first, then
        // CategoryPullService.
        Intent copy = shadowOf(app).getNextStartedService();
        assertEquals(copyFile.class.getName(), copy.getComponent().getClassName());
        assertEquals(CategoryPullService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // onHandleIntent is protected in IntentService. Calling it by reflection runs the copy job
        // on the test thread, so the unpacked files can be checked right afterwards.
        Method job = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        job.setAccessible(true);
        job.invoke(Robolectric.buildService(copyFile.class, copy).create().get(), copy);
        // The bundled data unpacks under FileUtils.rootPath: a mosaic pattern image, a filter
        // preset folder and a non-empty template folder.
        assertTrue(new File(FileUtils.rootPath, "photo_mosaic/pm_graffiti_pattern_1.png").isFile());
        assertTrue(new File(FileUtils.rootPath, "light_room_filters/PresetFX").isDirectory());
        assertTrue(new File(FileUtils.rootPath, "template").list().length > 0);
        // the copies are removed once unpacked
        assertFalse(new File(FileUtils.rootPath, "photo_mosaic.zip1").exists());

        // Worked timing: after 700 ms nothing has started, and after 100 ms more, 800 ms in total,
        // MainActivity has. So the splash delay is over 700 ms and at most 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has started home.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutPermissionsOpensPermissionsActivity() {
        // No permissions are granted in this test, so the splash asks for them instead of starting
        // work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The splash passes request code 0 when it starts PermissionsActivity.
        assertEquals(0, asked.requestCode);
        // Robolectric records a start-for-result in both queues, so the plain queue still holds
        // the same intent.
        assertEquals(asked.intent, shadowOf(splash).getNextStartedActivity());
        // No service is started before the permissions are given.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Even after 1 s, which is past the 800 ms the granted path needs, the splash neither
        // moves home nor finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /**
     * Clicks a view, idles the main looper and returns the class name of the next started
     * activity. It throws a NullPointerException if the click started nothing.
     */
    private static String clickAndGetNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife's debounce lets the next click through once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenHome() {
        // With fresh preferences this is the first run: home starts the guide with flag false,
        // finishes itself and clears the first-run mark.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(guide.getBooleanExtra("flag", false));
        assertTrue(first.isFinishing());
        assertFalse(AppPreferences.isFirstRun());
        // The guide is built with that same intent so it sees flag false. Its start button then
        // opens home and closes the guide.
        GuideViewActivity guideScreen = Robolectric.buildActivity(GuideViewActivity.class, guide).setup().get();
        assertEquals(MainActivity.class.getName(), clickAndGetNext(guideScreen, R.id.start_pipcamera));
        assertTrue(guideScreen.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        AppPreferences.setNotFirstRun();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CreateNewActivity.class.getName(), clickAndGetNext(home, R.id.home_start_making));
        home.findViewById(R.id.home_material_center).performClick();
        Intent material = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialCenterActivity.class.getName(), material.getComponent().getClassName());
        // Material center opens with no extras at all.
        assertNull(material.getExtras());
        home.findViewById(R.id.home_course_center).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideViewActivity.class.getName(), course.getComponent().getClassName());
        // The course center reuses the guide with flag true, unlike the first run's false.
        assertTrue(course.getBooleanExtra("flag", false));
        assertEquals(SettingActivity.class.getName(), clickAndGetNext(home, R.id.home_setting));
        home.findViewById(R.id.home_history).performClick();
        // History is started for a result, and the home reacts to the result code it gets back.
        ShadowActivity.IntentForResult history = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HistoryActivity.class.getName(), history.intent.getComponent().getClassName());
        // the empty history's "create" answer opens start making
        shadowOf(home).receiveResult(history.intent, 1001, null);
        assertEquals(CreateNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
        // the one-time popup guide
        home.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(string(R.string.guide_start_making), ((TextView) popup.getContentView()).getText().toString());
        popup.dismiss();
        // Dismissing this first popup leaves isMainGuideShown false.
        assertFalse(AppPreferences.isMainGuideShown());
    }

    @Test
    public void settingsToggleAutoSaveAndOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox autoSave = (CheckBox) settings.findViewById(R.id.tb_auto_save);
        // Auto-save starts out checked on a fresh install.
        assertTrue(autoSave.isChecked());
        autoSave.performClick();
        // Idling between clicks lets the second click past the click debounce. Each click flips
        // both the box and the stored preference.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.isAutoSave());
        assertFalse(autoSave.isChecked());
        autoSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isAutoSave());
        // With no folder set, the save path label shows DCIM_PATH.
        assertEquals(AppConstants.DCIM_PATH, ((TextView) settings.findViewById(R.id.tv_save_path)).getText().toString());

        assertEquals(SavePathSettingActivity.class.getName(), clickAndGetNext(settings, R.id.setting_save_path));
        assertEquals(FontManagerActivity.class.getName(), clickAndGetNext(settings, R.id.setting_font_manager));
        assertEquals(SettingAboutActivity.class.getName(), clickAndGetNext(settings, R.id.setting_about_us));
        settings.findViewById(R.id.setting_welcome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The welcome entry opens the guide with flag true, the same as the course center.
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("flag", false));
        settings.findViewById(R.id.setting_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recommend entry shows a ShareDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // feedback: "go" copies the account name and opens WeChat
        install("com.tencent.mm");
        // install alone gives the package no launch activity. Registering a resolve info for its
        // MAIN/LAUNCHER intent lets the launch lookup find one.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        packages().addResolveInfoForIntent(launch, launcherInfo("com.tencent.mm"));
        settings.findViewById(R.id.setting_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the account string that the feedback prompt hands over.
        assertEquals("sample000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(settings).getNextStartedActivity().getPackage());

        // the about screen shows the version; the font screen lists the shipped fonts
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // The about screen's version label contains the app's version name, 1.0.1.
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains("1.0.1"));
        FontManagerActivity fonts = Robolectric.buildActivity(FontManagerActivity.class).setup().get();
        ListView list = (ListView) fonts.findViewById(R.id.font_list);
        // The font list adapter has at least one entry.
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void loadingDialogIsTheSweetAlertDialogWithItsTitle() {
        // setTitleText here returns a LoadingDialog, so the title can be chained on construction.
        LoadingDialog dialog = new LoadingDialog(host(), SweetAlertDialog.TYPE_PROGRESS).setTitleText("Saving");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // The progress type spins its wheel and hides the confirm button.
        assertTrue(((ProgressWheel) dialog.findViewById(R.id.progressWheel)).isSpinning());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.confirm_button).getVisibility());
        SweetAlertDialog success = new SweetAlertDialog(host(), SweetAlertDialog.TYPE_SUCCESS).setTitleText("Done");
        success.show();
        // The success type shows its success frame.
        assertEquals(android.view.View.VISIBLE, success.findViewById(R.id.success_frame).getVisibility());
        assertEquals("Done", ((TextView) success.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void sweetAlertDialogShowsTheCancelButtonAndContentAskedForBeforeShow() {
        // Options set before show must still be applied once show has inflated the views.
        SweetAlertDialog dialog = new SweetAlertDialog(host()).setShowCancelButton(true).setShowContentText(true);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_text).getVisibility());
    }

    @Test
    public void sweetAlertDialogShowsAgainAfterClosingWithTheAnimation() {
        SweetAlertDialog dialog = new SweetAlertDialog(host(), SweetAlertDialog.TYPE_SUCCESS).setTitleText("Done");
        dialog.show();
        dialog.dismissWithAnimation();
        // dismissWithAnimation closes the dialog only after its animation, so the looper is idled
        // for 1 s before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        dialog.show();
        // The reshown dialog must have its content visible and a window alpha of exactly 1, since
        // the delta is 0, rather than the state the close animation left behind.
        assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().findViewById(android.R.id.content).getVisibility());
        assertEquals(1f, dialog.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void autoLayoutPlacesTaggedChildrenByTheDesignScaleOnEveryPass() {
        AutoLayoutViewGroup group = new AutoLayoutViewGroup(host());
        View child = new View(group.getContext());
        child.setTag("100,200,300,400");
        group.addView(child);
        // EXACTLY specs fix the group at 1440 x 2560.
        int width = View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY);
        group.measure(width, height);
        group.layout(0, 0, 1440, 2560);
        // Worked numbers: the tag 100,200,300,400 gives left 200 and top 400, width 300 gives
        // right 200+600=800, and height 400 gives bottom 400+800=1200. That is a factor of 2 on
        // both axes at this size.
        assertEquals(new Rect(200, 400, 800, 1200), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        // the child asks for a new layout: the group's bounds stay, the child's place too
        child.requestLayout();
        // A repeat pass with the same specs must give the identical rect.
        group.measure(width, height);
        group.layout(0, 0, 1440, 2560);
        assertEquals(new Rect(200, 400, 800, 1200), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    /** Opens a fresh PhotoShareDialog and clicks one button; returns the intent it started, if any. */
    private static Intent sharePhoto(Activity activity, String path, int button) {
        // A new dialog is used for each call, and the click must close it.
        PhotoShareDialog dialog = new PhotoShareDialog(activity, path);
        dialog.show();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // This returns null when the button only toasted.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void photoShareButtonsAnswerNotInstalledWithoutTheApps() throws Exception {
        Activity activity = host();
        String path = image();
        // No packages are installed yet, so each button starts nothing and toasts its own
        // not-installed text.
        assertNull(sharePhoto(activity, path, R.id.share_qq));
        assertEquals(string(R.string.not_install_QQ), ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_qzone));
        // The qzone path toasts this fixed text rather than a string resource.
        assertEquals("onErrornot installed", ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_wechat));
        assertEquals(string(R.string.not_install_weixin), ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_friendscircle));
        assertEquals(string(R.string.not_install_weixin), ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_weibo));
        assertEquals(string(R.string.not_install_weibo), ShadowToast.getTextOfLatestToast());
        // installed, but taking no images: WeChat and Weibo say their app is too old
        install("com.tencent.mm");
        install("com.sina.weibo");
        assertNull(sharePhoto(activity, path, R.id.share_wechat));
        assertEquals(string(R.string.not_support_weixin_api), ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_weibo));
        assertEquals(string(R.string.weibo_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoShareButtonsHandTheImageToEachApp() throws Exception {
        Activity activity = host();
        String path = image();
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        install("com.sina.weibo");
        // These are the explicit component classes the share_wechat and share_friendscircle
        // buttons target. Registering them makes those intents resolve.
        packages().addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        packages().addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ShareActivity");
        packages().addActivityIfNotPresent(weibo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        packages().addIntentFilterForActivity(weibo, filter);

        Intent qq = sharePhoto(activity, path, R.id.share_qq);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        // The qq share toasts onComplete once its intent is started.
        assertEquals("onComplete", ShadowToast.getTextOfLatestToast());
        // The qzone intent carries cflag 1.
        assertEquals(1, sharePhoto(activity, path, R.id.share_qzone).getIntExtra("cflag", 0));
        Intent chat = sharePhoto(activity, path, R.id.share_wechat);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        // The image is handed over as a content: URI built through FileProvider, which is why the
        // provider's roots are cleared before each test.
        assertEquals("content", ((android.net.Uri) chat.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        Intent moments = sharePhoto(activity, path, R.id.share_friendscircle);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        Intent toWeibo = sharePhoto(activity, path, R.id.share_weibo);
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertTrue(toWeibo.hasExtra(Intent.EXTRA_STREAM));
        Intent sms = sharePhoto(activity, path, R.id.share_sms);
        // sms goes through a chooser that wraps an image/jpeg send.
        assertEquals(Intent.ACTION_CHOOSER, sms.getAction());
        assertEquals("image/jpeg", ((Intent) sms.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void recommendSharesTheAppToEachPlatform() {
        Activity activity = host();
        // The second constructor argument is null in this test.
        ShareDialog dialog = new ShareDialog(activity, null);
        dialog.show();
        // No packages are installed, so share_qq starts nothing and shows the failure toast.
        dialog.findViewById(R.id.share_qq).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.sina.weibo");
        // Parallel arrays: button i must launch an intent for the package in targets[i].
        int[] buttons = {R.id.share_friendscircle, R.id.share_wechat, R.id.share_weibo};
        String[] targets = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo"};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog is shown again before each click.
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i], intent.getPackage());
            // Each share text contains share_url, and each successful start shows the success
            // toast.
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(string(R.string.share_url)));
            assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        }
        dialog.show();
        dialog.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // sms wraps a chooser whose inner send text starts with share_content.
        assertTrue(((Intent) sms.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(string(R.string.share_content)));
    }

    @Test
    public void savePathIsDcimUntilTheUserSetsAFolder() throws Exception {
        // With nothing stored, the default save path is DCIM_PATH.
        assertEquals(AppConstants.DCIM_PATH, SavePathSettingActivity.getDefaultSavePath());
        SavePathSettingActivity screen = Robolectric.buildActivity(SavePathSettingActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.save_path_edit);
        // The edit field starts with that default.
        assertEquals(AppConstants.DCIM_PATH, edit.getText().toString());
        // a file is no folder: refused, nothing stored
        edit.setText(image());
        screen.findViewById(R.id.save_path_confirm).performClick();
        assertEquals(string(R.string.save_path_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstants.DCIM_PATH, SavePathSettingActivity.getDefaultSavePath());
        // MyCollages does not exist yet. Confirming it creates the folder, stores the path, makes
        // it the default and finishes the screen.
        String folder = new File(Environment.getExternalStorageDirectory(), "MyCollages").getPath();
        edit.setText(folder);
        screen.findViewById(R.id.save_path_confirm).performClick();
        assertTrue(new File(folder).isDirectory());
        assertEquals(folder, AppPreferences.getImageSavePath());
        assertEquals(folder, SavePathSettingActivity.getDefaultSavePath());
        assertTrue(screen.isFinishing());
    }

    private static String image() throws Exception {
        // The same name is used on every call, so a later call overwrites the file. Its three
        // bytes are arbitrary, because callers only need an existing file that is not a folder.
        File file = new File(Environment.getExternalStorageDirectory(), "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file.getPath();
    }
}
