/*
 * Downloads an APK over HTTP in the background while a notification shows progress, then opens the
 * system installer on the saved file. onPreExecute shows the notification on the UI thread,
 * creating its channel on API 26 and later; doInBackground streams the URL into apkFile and
 * publishes progress in units of 100 KB at most every two seconds; onPostExecute either starts
 * installation or shows a failure toast, removing the notification in both cases. The URL and
 * target file come from the constructor; the execute arguments are not read.
 */
package com.android.lzd.puzzle.settings.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.android.core.utils.StreamUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {
	/**
	 * The same id is used to show, update and cancel, so each progress update replaces the single
	 * download notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	protected Boolean doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDownloadFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		onDownloadProgress(values);
	}

	private Notification notification;
	private final int progressUnit = 1;
	private String progressText = "";
	private final String url;
	private NotificationManager notificationManager;
	private final File apkFile;

	public DownloadApkTask(String url, Notification notification, File apkFile) {
		this.url = url;
		this.apkFile = apkFile;
		this.notification = notification;
	}

	/**
	 * With no notification given, onPreExecute builds one with empty text.
	 */
	DownloadApkTask(String url, File apkFile) {
		this.url = url;
		this.apkFile = apkFile;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Context context = WApplication.getContext();
		// notificationManager is set only here, and the later progress and finish steps rely on
		// it; AsyncTask runs onPreExecute before any of them.
		notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // notifications need a channel from API 26 on
			notificationManager.createNotificationChannel(new NotificationChannel("download", context.getString(R.string.download_title), NotificationManager.IMPORTANCE_LOW));
		if (notification == null) {
			notification = buildNotification("");
		}
		notificationManager.notify(NOTIFICATION_ID, notification);
		ToastUtils.showToast(context.getString(R.string.start_download));
	}

	/**
	 * Any exception from downloadFile is reported as a failed download.
	 */
	protected Boolean download(String... params) {
		boolean result;
		try {
			result = downloadFile(url, apkFile);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	protected void onDownloadFinished(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			installApk(apkFile);
		} else ToastUtils.showToast(WApplication.getContext().getString(R.string.download_fail));
		// The notification is removed whether installation starts or the download failed.
		notificationManager.cancel(NOTIFICATION_ID);
	}

	protected void onDownloadProgress(Integer... values) {
		super.onProgressUpdate(values);
		// Progress arrives in 100 KB units, so dividing by 10 shows tenths; e.g. 25 of 80 units
		// appears as 2.5M/8.0M.
		updateNotification((float) values[0] / 10 + "M/" + (float) values[1] / 10 + "M");
	}

	private boolean downloadFile(String url, File saveFile) {
		boolean result = false;
		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL imageUrl = new URL(url);
			//建立一个远程连接句柄，此时尚未真正连接
			httpConn = (HttpURLConnection) imageUrl.openConnection();
			if (httpConn == null)
				return false;
			// A read that stalls for more than 10 seconds throws, which ends the download with a
			// false result.
			httpConn.setReadTimeout(10000);
			httpConn.setRequestMethod("GET");
			httpConn.setDoInput(true);
			httpConn.connect();

			//取得文件的FileInputStream
			int curSize = 0;
			// Any status other than 200 leaves result false and writes no file.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Starting from 0 makes the first chunk publish progress at once; after that,
				// updates are at least 2 seconds apart.
				long lastUpdate = 0;
				// sizes are counted in units of 100 KB
				int totalSize = httpConn.getContentLength() / (1024 * 100);
				// getContentLength returns -1 when the length is unknown, and integer division
				// turns that, like any file under 100 KB, into 0, so no progress is published.
				inputStream = httpConn.getInputStream();
				// Creates the download directory when it does not exist yet.
				saveFile.getParentFile().mkdirs();
				fos = new FileOutputStream(saveFile);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					curSize += len;
					long now = System.currentTimeMillis();
					if (totalSize > 0 && (now - lastUpdate > 2000)) {
						lastUpdate = now;
						publishProgress(curSize / (1024 * 100), totalSize);
					}
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				inputStream.close();
				// result becomes true only after the whole stream has been written and flushed.
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block releases the stream, file and connection on every path, including
			// a failure part way through.
			StreamUtils.close(fos);
			StreamUtils.close(inputStream);
			if (httpConn != null)
				httpConn.disconnect();
		}
		return result;
	}

	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// a file:// uri is refused from API 24 on, and the application context needs a new task
		intent.setDataAndType(FileProvider.getUriForFile(WApplication.getContext(), "com.android.lzd.puzzle.flightlog.fileprovider", file), "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; the authority has to match a
		// FileProvider declared for the app, or getUriForFile throws.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		WApplication.getContext().startActivity(intent);
	}

	private void updateNotification(String text) {
		notificationManager.notify(NOTIFICATION_ID, buildNotification(text));
	}

	private Notification buildNotification(String text) {
		Context context = WApplication.getContext();
		// The channel id matches the one created in onPreExecute; autoCancel removes the
		// notification when it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
		builder.setTicker(context.getString(R.string.download_ticker));
		builder.setSmallIcon(R.drawable.app_logo);
		builder.setLargeIcon(BitmapFactory.decodeResource(WApplication.getContext().getResources(), R.drawable.app_logo));
		builder.setAutoCancel(true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentTitle(context.getString(R.string.download_title));
		builder.setContentIntent(pendingIntent);
		builder.setContentText(text);
		return builder.build();
	}
}
