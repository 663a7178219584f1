// Stand-in for the Weibo share SDK's TextObject (the SDK is not available): a text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
