/*
 * Shares a local image file to Weibo through the Weibo share SDK. The constructor creates and
 * registers the SDK handle; shareImage then checks that the Weibo app is installed and supports
 * the API, showing an error toast from SharePlatform and stopping otherwise, before building a
 * multi-message and sending it with the activity. The base-class hooks share and isAvailable do
 * nothing and report unavailable.
 */
package com.android.lzd.puzzle.share2;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lzd.puzzle.settings.SharePlatform;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Share to Weibo
 */
public class WeiboShare extends SharePlatform {

    private Activity activity;

    private IWeiboShareAPI weiboApi;

    public WeiboShare(Activity activity) {
        this.activity = activity;

        weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    public void shareImage(String path) {
        if (!weiboApi.isWeiboAppInstalled()) {
            showErrorToast(ERROR_WEIBO_NOT_INSTALLED);
            return;
        }
        if (!weiboApi.isWeiboAppSupportAPI()) {
            showErrorToast(ERROR_WEIBO_NOT_SUPPORTED);
            return;
        }
        // Text is passed as null, so this path attaches only the image object.
        sendMessage(path, null);
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected void share() {
        // 不做任何处理
    }

    private void sendMessage(String path, String text) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (!TextUtils.isEmpty(text)) {
            weiboMessage.textObject = createTextObject();
        }

        if (!TextUtils.isEmpty(path)) {
            // path is local file path, non-http
            weiboMessage.imageObject = createImageObject(path);
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(activity, request);
    }

    private ImageObject createImageObject(String path) {
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = path;
        return imageObject;
    }

    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        return textObject;
    }

    @Override
    protected boolean shouldShowErrorToast() {
        // Either failed check shows a toast and returns false without consulting the base class.
        if (!weiboApi.isWeiboAppInstalled()) {
            showErrorToast(ERROR_WEIBO_NOT_INSTALLED);
            return false;
        }

        if (!weiboApi.isWeiboAppSupportAPI()) {
            showErrorToast(ERROR_WEIBO_NOT_INSTALLED);
            return false;
        }

        // isAvailable always returns false here, so each call that passes both checks registers
        // the app again before deferring to the base class.
        if (!isAvailable()) {
            weiboApi.registerApp();
        }
        return super.shouldShowErrorToast();
    }
}
