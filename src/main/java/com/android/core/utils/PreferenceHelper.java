/*
 * Reads and writes single values in a private SharedPreferences file that each call names. The
 * file is always reached through WApplication's context.
 */
package com.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lzd.puzzle.WApplication;

/**
 * Values in the named SharedPreferences file of the application.
 */
public class PreferenceHelper {
    /**
     * Looked up on every call; Android caches SharedPreferences per file name, so repeated calls
     * reuse one instance.
     */
    private static SharedPreferences prefs(String file) {
        return WApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value, but a crash before the write can lose it.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }
}
