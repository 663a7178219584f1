// Stand-in for the Weibo share SDK's SendMultiMessageToWeiboRequest (the SDK is not available): one
// share request, named by its transaction id.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
