package com.android.lzd.puzzle.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.AppConstants;
import com.android.core.utils.AppPreferences;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.startup.setting.SavePathSettingActivity;
import com.android.lzd.puzzle.startup.setting.SettingAboutActivity;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages().installPackage(info);
    }

    private static Activity host() {
        return Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
    }

    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, while each test has its own storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void loadingDialogIsTheSweetAlertDialogWithItsTitle() {
        LoadingDialog dialog = new LoadingDialog(host(), SweetAlertDialog.TYPE_PROGRESS).setTitleText("Saving");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertTrue(((ProgressWheel) dialog.findViewById(R.id.progressWheel)).isSpinning());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.confirm_button).getVisibility());
    }

    /** Opens a fresh PhotoShareDialog and clicks one button; returns the intent it started, if any. */
    private static Intent sharePhoto(Activity activity, String path, int button) {
        PhotoShareDialog dialog = new PhotoShareDialog(activity, path);
        dialog.show();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void photoShareButtonsAnswerNotInstalledWithoutTheApps() throws Exception {
        Activity activity = host();
        String path = image();
        assertNull(sharePhoto(activity, path, R.id.share_qq));
        assertEquals(string(R.string.not_install_QQ), ShadowToast.getTextOfLatestToast());
        assertNull(sharePhoto(activity, path, R.id.share_qzone));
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
        assertEquals("onComplete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sharePhoto(activity, path, R.id.share_qzone).getIntExtra("cflag", 0));
        Intent chat = sharePhoto(activity, path, R.id.share_wechat);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        assertEquals("content", ((android.net.Uri) chat.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        Intent moments = sharePhoto(activity, path, R.id.share_friendscircle);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        Intent toWeibo = sharePhoto(activity, path, R.id.share_weibo);
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertTrue(toWeibo.hasExtra(Intent.EXTRA_STREAM));
        Intent sms = sharePhoto(activity, path, R.id.share_sms);
        assertEquals(Intent.ACTION_CHOOSER, sms.getAction());
        assertEquals("image/jpeg", ((Intent) sms.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void recommendSharesTheAppToEachPlatform() {
        Activity activity = host();
        ShareDialog dialog = new ShareDialog(activity, null);
        dialog.show();
        dialog.findViewById(R.id.share_qq).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.sina.weibo");
        int[] buttons = {R.id.share_friendscircle, R.id.share_wechat, R.id.share_weibo};
        String[] targets = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i], intent.getPackage());
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(string(R.string.share_url)));
            assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        }
        dialog.show();
        dialog.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) sms.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(string(R.string.share_content)));
    }

    @Test
    public void savePathIsDcimUntilTheUserSetsAFolder() throws Exception {
        assertEquals(AppConstants.DCIM_PATH, SavePathSettingActivity.getDefaultSavePath());
        SavePathSettingActivity screen = Robolectric.buildActivity(SavePathSettingActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.save_path_edit);
        assertEquals(AppConstants.DCIM_PATH, edit.getText().toString());
        // a file is no folder: refused, nothing stored
        edit.setText(image());
        screen.findViewById(R.id.save_path_confirm).performClick();
        assertEquals(string(R.string.save_path_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(AppConstants.DCIM_PATH, SavePathSettingActivity.getDefaultSavePath());
        String folder = new File(Environment.getExternalStorageDirectory(), "MyCollages").getPath();
        edit.setText(folder);
        screen.findViewById(R.id.save_path_confirm).performClick();
        assertTrue(new File(folder).isDirectory());
        assertEquals(folder, AppPreferences.getImageSavePath());
        assertEquals(folder, SavePathSettingActivity.getDefaultSavePath());
        assertTrue(screen.isFinishing());
    }

    private static String image() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file.getPath();
    }
}
