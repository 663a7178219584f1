// Stand-in for the Weibo share SDK's IWeiboShareAPI (the SDK is not available).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** True when the installed Weibo app takes images sent with ACTION_SEND. */
    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
