/*
 * Builds an explicit ACTION_SEND intent aimed at a named share activity inside the WeChat package
 * and starts it from the held activity. sendImage is the common path for both targets: it checks
 * that the package is installed and that the target activity resolves. It then attaches the image
 * as a FileProvider content URI with read access granted. Each failed check shows an error toast
 * and returns without starting anything.
 */
package com.android.lzd.puzzle.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import com.android.lzd.puzzle.settings.SharePlatform;

import java.io.File;

/**
 * Shares an image file to WeChat without its SDK: the file goes to WeChat's chat or Moments share
 * screen with ACTION_SEND, through the app's FileProvider. Error 2 when WeChat is not installed,
 * 3 when it has no such share screen.
 */
public class WechatShareHelper extends SharePlatform {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String CHAT_SCREEN = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TIMELINE_SCREEN = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private Activity activity;

    public WechatShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends to the chat screen; the timeline screen needs shareImageToTimeline.
     */
    public void shareImage(String path) {
        shareImageToChat(path);
    }

    public void shareImageToChat(String path) {
        sendImage(path, CHAT_SCREEN);
    }

    public void shareImageToTimeline(String path) {
        sendImage(path, TIMELINE_SCREEN);
    }

    private void sendImage(String path, String screen) {
        if (!isAvailable()) {
            showErrorToast(ERROR_WEIXIN_NOT_INSTALLED);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WECHAT_PACKAGE, screen);
        try {
            // Looks up the exact component, so a package without this screen is caught here rather
            // than by startActivity throwing ActivityNotFoundException.
            activity.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            showErrorToast(ERROR_WEIXIN_API_NOT_SUPPORTED);
            return;
        }
        intent.setType("image/*");
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                "com.android.lzd.puzzle.flightlog.fileprovider", new File(path)));
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isAvailable() {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void share() {
    }
}
