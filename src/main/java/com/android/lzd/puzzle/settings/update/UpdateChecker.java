/*
 * Asks the server through PuzzleApi whether a newer version exists and, if so, shows a dialog
 * whose update button starts DownloadApkTask. In normal mode a cancelable progress dialog covers
 * the request, and errors and the up-to-date result are shown as toasts. After setSilent there is
 * no progress dialog or error toast, and prompts that are not forced appear at most once a day,
 * tracked by a timestamp in SettingsStore. setSilent has to be called before checkUpdate, because
 * both the dialog creation and the reply callback read the flag.
 */
package com.android.lzd.puzzle.settings.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.core.utils.FileUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.api.PuzzleApi;
import com.android.lzd.puzzle.settings.SettingsStore;
import com.android.lzd.puzzle.settings.UpdateInfo;
import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

public class UpdateChecker {
	private Dialog progressDialog = null;
	private boolean silent;
	/**
	 * Set when the user cancels the progress dialog; the reply that arrives afterwards is then
	 * dropped.
	 */
	private boolean cancelled;
	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void setSilent() {
		silent = true;
	}

	private Dialog createProgressDialog() {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.getWindow().setBackgroundDrawableResource(android.R.drawable.dark_header);
		dialog.setContentView(R.layout.dialog_process);
		return dialog;
	}

	public void checkUpdate() {
		Logger.info("开始检查新版本");
		if (!silent) {
			progressDialog = createProgressDialog();
			progressDialog.show();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Logger.info("cancel checking update");
					cancelled = true;
				}
			});
		}
		PuzzleApi.checkVersion(new FutureCallback<String>() {
			@Override
			public void onCompleted(Exception e, String result) {
				Logger.info("请求更新协议：" + result);
				// progressDialog exists only outside silent mode; it is dismissed before the
				// cancel check so it closes in either case.
				if (!silent) {
					progressDialog.dismiss();
					if (cancelled)
						return;
				}
				if (e != null) {
					showCheckError(e.getMessage());
					return;
				}
				try {
					UpdateInfo data = JsonUtils.getInstance().fromJson(result, UpdateInfo.class);
					// A version of 0 is treated as an unusable reply; any throw while parsing or
					// reading the reply is reported the same way.
					if (data.getVersion() == 0) {
						showCheckError(activity.getString(R.string.get_update_data_fail));
					} else {
						// Forced is checked first, so a forced reply prompts even when it does not
						// mark an update as needed.
						if (data.isForceUpdate()) {
							promptUpdate(data.getDescription(), true, data.getUrl());
						} else if (data.isNeedUpdate()) {
							promptUpdate(data.getDescription(), false, data.getUrl());
						} else if (!silent) {
							ToastUtils.showToast(activity.getString(R.string.current_is_last));
						}
					}
				} catch (Throwable throwable) {
					showCheckError(activity.getString(R.string.get_update_data_fail));
				}
			}
		});
	}

	private void showCheckError(String message) {
		Logger.info("版本检查失败:" + message);
		if (!silent)
			ToastUtils.showToast(activity.getString(R.string.version_check_fail));
	}

	private void promptUpdate(final String description, final boolean forced, final String url) {
		if (silent) {
			// silent checks prompt at most once a day unless the update is forced
			long now = System.currentTimeMillis();
			// Example: the last silent prompt 5 hours ago and not forced returns here; a forced
			// update prompts and resets the time, and the stored default 0 lets the first silent
			// check through.
			if (now - SettingsStore.getLong("last_request_time", 0) < DateUtils.DAY_IN_MILLIS & !forced)
				return;
			// The time is saved before the dialog is shown, so the daily limit counts prompts, not
			// installs.
			SettingsStore.putLong("last_request_time", now);
		}

		// The dialog is built on the UI thread whatever thread the reply callback runs on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showUpdateDialog(description, forced, url);
			}
		});
	}

	/**
	 * The dialog cannot be dismissed with back or an outside tap, and for a forced update it has
	 * no cancel button, so the only choice is to update.
	 */
	private void showUpdateDialog(String description, boolean forced, final String url) {
		AlertDialog.Builder builder = ToastUtils.createAlertBuilder(activity)
				.setTitle(R.string.weico_update)
				.setMessage(WApplication.getContext().getString(R.string.update_app) + "\n" + description)
				.setCancelable(false)
				.setPositiveButton(WApplication.getContext().getString(R.string.update_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The APK is saved in FileUtils.downloadDir under the app name; an empty
						// URL shows a toast instead of starting the download.
						File file = new File(FileUtils.downloadDir, activity.getString(R.string.app_name) + ".apk");
						if (TextUtils.isEmpty(url)) {
							ToastUtils.showToast("apk下载地址异常");
						} else
							new DownloadApkTask(url, file).execute();
					}
				});
		if (!forced) {
			builder.setNegativeButton(WApplication.getContext().getString(R.string.alert_dialog_cancel), null);
		}
		builder.create().show();
	}
}
