// Stand-in for the Weibo share SDK's WeiboShareSDK (the SDK is not available): the API it creates
// hands a request's text and image to the Weibo app with ACTION_SEND.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The API built here never reads appKey, unlike the Weibo SDK, where that key identifies the
 * calling app to Weibo.
 */
public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = isWeiboAppInstalled();
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(WEIBO_PACKAGE);
                return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!registered) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEIBO_PACKAGE);
                intent.setType("text/plain");
                if (request.multiMessage.textObject != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                }
                try {
                    if (request.multiMessage.imageObject != null) {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri(activity, new File(request.multiMessage.imageObject.imagePath)));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    activity.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * A content Uri from the app's own FileProvider, so Weibo may read the file.
     */
    private static Uri fileUri(Context context, File file) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                if (provider.name.endsWith("FileProvider")) {
                    return FileProvider.getUriForFile(context, provider.authority, file);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
}
