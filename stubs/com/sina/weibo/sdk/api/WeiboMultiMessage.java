// Stand-in for the Weibo share SDK's WeiboMultiMessage (the SDK is not available): the text and
// image of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
