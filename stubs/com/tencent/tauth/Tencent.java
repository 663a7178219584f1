// Stand-in for the Tencent QQ SDK's Tencent class (the SDK is not available): shareToQQ hands the
// bundle's local image (imageLocalUrl) to the QQ app with ACTION_SEND when QQ is installed and
// reports onComplete; otherwise it reports onError with "not installed".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "not installed", QQ_PACKAGE));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, params.getString("appName"));
        // cflag 1 asks QQ to open the QZone share
        intent.putExtra("cflag", params.getInt("cflag"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri(activity, new File(params.getString("imageLocalUrl"))));
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            listener.onError(new UiError(-2, e.getMessage(), "app " + appId));
            return;
        }
        listener.onComplete(intent);
    }

    /**
     * The stand-in's shares end when the image is handed to QQ, so no QQ result is ever pending
     * and nothing is handled here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * A content Uri from the app's own FileProvider, so QQ may read the file.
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
