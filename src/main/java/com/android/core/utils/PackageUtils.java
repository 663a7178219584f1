/*
 * Static helpers around PackageManager and the default shared preferences. They check whether a
 * package is installed, read manifest meta-data and version info, store a string preference, and
 * call a non-public Activity method by reflection. A package that is not found gives false, null,
 * 0 or an empty string instead of an exception.
 */
package com.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class PackageUtils {
    static void convertActivityFromTranslucent(Activity activity) {
        try {
            // The method is looked up on Activity by name and made accessible before it is
            // invoked. Any Throwable, including a missing method, is printed and swallowed, so the
            // caller carries on.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Whether the package is installed
     *
     * @param context     Context
     * @param packageName Package name
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // The app's own package answers true without asking PackageManager. packageName must not
        // be null, because equals is called on it.
        if (packageName.equals(context.getPackageName())) {
            return true;
        } else {
            try {
                ApplicationInfo info =
                        context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                // Only whether the lookup succeeds matters. An unknown package throws
                // NameNotFoundException, which gives false.
                return info != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Get meta data information from the application manifest.
     *
     * @param context application context.
     * @param key     meta data key.
     * @return meta data information.
     */
    public static String getMetaDataString(Context context, String key) {
        // A null context or an empty key returns null before PackageManager is touched.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) { return null; }

            ApplicationInfo appInfo = packageManager.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getString returns null when the value under key is not a String, so
                // numeric meta-data gives null here.
                return appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getVersionCode(Context context,String packageName)
    {
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is 0 for a package that is not installed; getVersionName gives an empty
            // string in the same case.
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
    public static String getVersionName(Context context,String packageName)
    {
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(packageName, 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static void putStringPreference(Context context, String key, String value) {
        SharedPreferences.Editor edit = getDefaultPrefs(context).edit();
        edit.putString(key, value);

        // apply updates the in-memory preferences at once and writes to disk in the background
        // without waiting.
        edit.apply();
    }

}
