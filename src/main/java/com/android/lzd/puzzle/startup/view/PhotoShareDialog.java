/*
 * Bottom-anchored sheet that shares one image file, given by path, to several targets. Each target
 * button builds a fresh helper around the activity and hands it the path, while the SMS button
 * sends the file through the system share chooser. Any click on a bound button, cancel included,
 * ends with dismiss. A flag set before the dialog is created decides whether the saved-to-album
 * notice appears.
 */
package com.android.lzd.puzzle.startup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.share.QqShare;
import com.android.lzd.puzzle.share2.WeiboShare;
import com.android.lzd.puzzle.wxapi.WechatShareHelper;

import java.io.File;

public class PhotoShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Local file path used as-is by every share route; nothing here checks that the file exists.
     */
    private String imagePath;
    /**
     * Read only in bindClickListeners during onCreate, so setSavedToLocalAlbum called after the
     * dialog was first shown does not change the notice.
     */
    private boolean savedToAlbum = false;

    public PhotoShareDialog(Activity activity, String imagePath) {
        super(activity, R.style.mShareDialog);
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        configureWindow();
        bindClickListeners();
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Zero decor padding plus MATCH_PARENT width lets the sheet reach both screen edges, and
        // bottom gravity anchors it to the bottom of the screen.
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
        findViewById(R.id.share_friendscircle).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_sms).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the notice's space, so the sheet has the same height
        // either way.
        findViewById(R.id.saved_to_local_album).setVisibility(savedToAlbum ? View.VISIBLE : View.INVISIBLE);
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
        // Runs for every bound button: cancel only closes, and the share buttons close right after
        // handing off.
        dismiss();
    }


    private void shareToQq() {
        new QqShare(activity).shareImage(imagePath);
    }

    private void shareToQzone() {
        // Qzone goes through the same QqShare helper as QQ, but through its shareImageDirect entry
        // point.
        new QqShare(activity).shareImageDirect(imagePath);
    }

    private void shareToWechat() {
        new WechatShareHelper(activity).shareImageToChat(imagePath);

    }


    private void shareToWechatCircle() {
        new WechatShareHelper(activity).shareImageToTimeline(imagePath);
    }

    private void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(new File(imagePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_app)));
    }

    private void shareToWeibo() {
        new WeiboShare(activity).shareImage(imagePath);
    }

    public void setSavedToLocalAlbum(boolean flag) {
        savedToAlbum = flag;
    }


}
