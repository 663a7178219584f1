/*
 * Shares a local image through the Tencent SDK's shareToQQ call, using a Bundle with the image
 * path, an app name taken from a string resource, and request type 5. shareImage first scans the
 * installed packages for the named client, and if it is absent shows an error toast and returns.
 * shareImageDirect skips that check and adds cflag 1. Both report results to a new
 * QqShareListener, which only shows toasts. The overridden share() is empty and isAvailable()
 * always returns false.
 */
package com.android.lzd.puzzle.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.settings.SharePlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class QqShare extends SharePlatform {
    private final Tencent tencent;
    private Activity activity;

    public QqShare(Activity act) {
        activity = act;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", WApplication.getContext());
    }


    @Override
    protected void share() {

    }

    public void shareImage(String path) {
        if (!isPackageInstalled(activity, "com.tencent.mobileqq")) {
            showErrorToast(ERROR_QQ_NOT_INSTALLED);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", path);
        bundle.putString("appName", activity.getString(R.string.come_from_poinpic));
        bundle.putInt("req_type", 5);
        tencent.shareToQQ(activity, bundle, new QqShareListener());
    }

    public void shareImageDirect(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", path);
        bundle.putString("appName", activity.getString(R.string.come_from_poinpic));
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 1);
        tencent.shareToQQ(activity, bundle, new QqShareListener());
    }

    /**
     * Scans every installed package with a case-insensitive name match and returns false when none
     * matches, including when the list is empty.
     */
    private boolean isPackageInstalled(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtils.showToast("onComplete");
        }

        @Override
        public void onError(UiError e) {
            // Appends the SDK's error message directly to the toast text.
            ToastUtils.showToast("onError"+e.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("onCancel");
        }
    }
}
