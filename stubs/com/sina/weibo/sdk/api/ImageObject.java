// Stand-in for the Weibo share SDK's ImageObject (the SDK is not available): a local image to share.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
