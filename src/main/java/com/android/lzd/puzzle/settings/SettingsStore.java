/*
 * Wraps the app's default SharedPreferences in static typed getters and setters. The preferences
 * object is fetched once, when the class is first used, so WApplication.context must already be
 * set by then. Each put opens its own editor and calls apply, which updates the in-memory values
 * at once and writes to disk in the background, so a get right after a put sees the new value.
 * Missing keys return the given default.
 */
package com.android.lzd.puzzle.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.lzd.puzzle.WApplication;

public class SettingsStore {
	private static final SharedPreferences prefs;
	static {
		prefs = PreferenceManager.getDefaultSharedPreferences(WApplication.context);
	}

	public static SharedPreferences getPrefs() {
		return prefs;
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Key names for callers of this class; nothing inside the class reads them.
	 */
	public static class PrefKeys {
		public static final String savePassword = "save_password";
		public static final String saveUserJson = "save_user_json";
	}
}
