/*
 * Bottom-anchored share sheet that promotes the app itself rather than a user image. onCreate
 * builds one ShareAction carrying the app's share text, title, link and logo. Each platform button
 * sets its SHARE_MEDIA target and the shared result listener on that same action and then calls
 * share. The SMS button bypasses it and sends plain text through the system chooser. Outcomes
 * reported to shareListener become toasts, and every bound button dismisses the dialog right after
 * its action starts.
 */
package com.android.lzd.puzzle.startup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private IUiListener uiListener;
    private Activity activity;
    private Tencent tencent;
    /**
     * Built once per onCreate and reused by every platform button; setPlatform overwrites the
     * previous target, so each share goes to the platform of the button just tapped.
     */
    private ShareAction shareAction;

    public ShareDialog(Activity activity, IUiListener uiListener) {
        super(activity, R.style.mShareDialog);
        this.activity = activity;
        this.uiListener = uiListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        configureWindow();
        bindClickListeners();
        initShareAction();
    }

    private void initShareAction() {
        shareAction = new ShareAction(activity);
        shareAction.withText(activity.getString(R.string.share_content));
        shareAction.withTitle(activity.getString(R.string.share_title));
        shareAction.withTargetUrl(activity.getString(R.string.share_url));
        // The logo bitmap is decoded from resources each time the dialog is created and wrapped as
        // the shared image.
        UMImage media = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo));
        shareAction.withMedia(media);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void bindClickListeners() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.share_friendscircle).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_sms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friendscircle:
                shareToWechatCircle();
                break;
            case R.id.share_wechat:
                shareToWechat();
                break;
            case R.id.share_qq:
                shareToQq();
                break;
            case R.id.share_weibo:
                shareToWeibo();
                break;
            case R.id.share_qzone:
                shareToQzone();
                break;
            case R.id.share_sms:
                shareBySystem();
                break;
        }
        // Also reached for cancel, which has no case above, so cancel simply closes the sheet.
        dismiss();
    }

    /**
     * Callback attached to every library share; turns each outcome into a toast and logs the
     * platform or the error message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // Compared by enum name: the WEIXIN_FAVORITE target gets its own success message, and
            // every other platform gets the generic one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showToast("收藏成功啦");
            } else {
                ToastUtils.showToast("分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败啦");
            // The message is logged only when a Throwable was supplied; the failure toast shows
            // either way.
            if (t != null) {
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消了");
        }
    };

    private void shareToQq() {
        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .share();
    }

    private void shareToQzone() {
        shareAction.setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .share();
    }

    private void shareToWechat() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    private void shareToWechatCircle() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
    }

    private void shareBySystem() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the share content and the share URL joined by one space.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_content) + " " + activity.getString(R.string.share_url));
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.choose_app)));
    }

    private void shareToWeibo() {
        shareAction.setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .share();
    }
}
