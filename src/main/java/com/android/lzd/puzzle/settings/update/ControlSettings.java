/*
 * Holds a control configuration (a version and a map of string entries) parsed from JSON, looked
 * up in order from memory, from a file in the app's files directory, and from a bundled raw
 * resource. fetchRemoteConfig downloads fresh JSON through Ion and, when it parses, replaces the
 * copy in memory and writes the text to that file so later starts read it. getConfig loads lazily
 * and never returns null, falling back to an empty ControlConfig.
 */
package com.android.lzd.puzzle.settings.update;

import android.content.Context;
import android.text.TextUtils;

import com.android.core.utils.FileUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

class ControlSettings {
	/**
	 * The same file is written by fetchRemoteConfig and read by getConfig.
	 */
	private static String configFileName = "local_global_controller_setting";
	private static ControlSettings instance;

	public static void fetchRemoteConfig(final Context context) {
		Ion.with(WApplication.context)
				.load("http://downloads.example/app.control.json?timestamp=" + System.currentTimeMillis())
				.asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String json) {
						if (e != null)
							Logger.debug(e);
						else if (json != null && json.trim().length() >= 40 && !json.contains("<html>")) {// skip short or HTML responses
							Logger.info(json);
							try {
								// The copy in memory is replaced only when the text parses, and
								// the file is written after that, so a response that fails to
								// parse never reaches the file.
								cachedConfig = JsonUtils.getInstance().fromJson(json, ControlConfig.class);
								try {
									File file = new File(context.getFilesDir(), configFileName);
									FileUtils.writeString(file, json);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							} catch (JsonSyntaxException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
	}

	public static ControlSettings getInstance() {
		if (instance == null) {
			synchronized (ControlSettings.class) {
				if (instance == null) {
					instance = new ControlSettings();
				}
			}
		}
		return instance;
	}

	private ControlSettings() {
	}

	/**
	 * Static and shared by the download callback and getConfig; once set, getConfig no longer
	 * reads the file.
	 */
	private static ControlConfig cachedConfig;

	ControlConfig getConfig() {
		if (cachedConfig == null) {
			File file = new File(WApplication.getContext().getFilesDir(), configFileName);
			String configString = FileUtils.readString(file);
			// No saved file, or an empty one, falls back to the bundled resource.
			if (TextUtils.isEmpty(configString)) {
				configString = JsonUtils.getInstance().readRawResource(WApplication.getContext(), R.raw.global_controller);
			}
			cachedConfig = JsonUtils.getInstance().fromJson(configString, ControlConfig.class);
		}
		// Covers parsing that yields null, so callers always get an object whose entries map
		// starts empty.
		if (cachedConfig == null) {
			cachedConfig = new ControlConfig();
		}
		return cachedConfig;
	}

	class ControlConfig {
		public String version;
		public HashMap<String, String> entries = new HashMap<String, String>();
	}

}
