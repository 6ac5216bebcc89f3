/*
 * Downloads an update APK through the system DownloadManager and opens the installer when it
 * finishes. startDownload stores the activity, URL and version, registers DownloadComplete for
 * ACTION_DOWNLOAD_COMPLETE, and enqueues the request on a new thread. The receiver compares the
 * finished id with curdwnId, rebuilds the same Downloads path, and launches the install intent
 * only if isSignedLikeThisApp accepts the file.
 */
package com.dravovel.xlyt.components.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class UpdateService implements Runnable {
	Activity activity;
	private String downloadUrl;
	private String version;
	private long curdwnId;
	private DownloadComplete onComplete;

	public void startDownload(Activity activity, String downloadUrl, String version) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		this.version = version;

		onComplete = new DownloadComplete();
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver is registered before the thread starts, so a completion broadcast cannot
		// arrive before anyone is listening.
		activity.registerReceiver(onComplete, filter);
		new Thread(this).start();
	}

	@Override
	public void run() {
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		path.mkdirs();

		Uri nowuri = Uri.parse(downloadUrl);
		DownloadManager.Request req = new DownloadManager.Request(nowuri);

		// The file name "HSBYT" + version + ".apk" has to match the path the receiver rebuilds, or
		// the installer is pointed at a missing file.
		req.setAllowedOverRoaming(false)
				.setDescription("HSBYT" + version + ".apk")
				.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_VISIBLE)
				.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS,
						"HSBYT" + version + ".apk");

		DownloadManager mgr = (DownloadManager) activity
				.getSystemService(Activity.DOWNLOAD_SERVICE);
		curdwnId = mgr.enqueue(req);

	}

	private class DownloadComplete extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The id defaults to 0 when the extra is absent, so such broadcasts match only if
			// curdwnId is still 0.
			long dwnId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (dwnId == curdwnId) {
				File installFile = new File(Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DOWNLOADS)
						.getAbsolutePath()
						+ "//HSBYT"
						+ version
						+ ".apk");
				if (!isSignedLikeThisApp(context, installFile)) {
					return;
				}
				Intent installIntent = new Intent(
						"android.intent.action.VIEW");
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction("android.intent.action.VIEW");
				installIntent.setDataAndType(Uri.fromFile(installFile),
						"application/vnd.android.package-archive");
				context.startActivity(installIntent);
			}
		}

	}

	private boolean isSignedLikeThisApp(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// A null archive, an archive with no signatures, or a different package name is rejected
		// before the installed signatures are read.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// The arrays must match element by element in order. For example, one identical
			// certificate on each side gives true, while an extra certificate in the archive gives
			// false.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be found, the APK is treated as not matching.
			return false;
		}
	}

}
