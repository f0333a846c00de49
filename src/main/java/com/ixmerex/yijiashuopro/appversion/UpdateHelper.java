/*
 * Downloads a new app package through the system DownloadManager and, when that download finishes,
 * opens the package installer for it. startUpdate queues the download to a fixed file and saves
 * its id in private preferences named after TAG. onReceive reads that id back to recognise the
 * matching completion broadcast. Before installing, the downloaded archive must carry the same
 * package name and signatures as the running app. Cancelling the update dialog instead broadcasts
 * an exit-application action.
 */
package com.ixmerex.yijiashuopro.appversion;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talterel.android.widget.OkCancelDialog;
import com.ixmerex.yijiashuopro.Constants;
import com.ixmerex.yijiashuopro.model.VersionModel;

import java.io.File;
import java.util.Arrays;

/**
 * <p/>
 * 下载更新帮助类
 *
 */
@SuppressLint("InlinedApi")
public class UpdateHelper extends BroadcastReceiver implements OkCancelDialog.OnCancelClickedListener {

	public static final String KEY_DOWNLOAD_ID = "downloadid";

	public static final String TAG = UpdateHelper.class.getName();

	private Context mContext;

	private VersionModel model;

	/**
	 * This form leaves mContext and model null, so such an instance can only serve onReceive,
	 * which works from the context it is passed.
	 */
	public UpdateHelper() {
		super();
	}

	public UpdateHelper(Context activity, VersionModel model) {
		mContext = activity;
		this.model = model;
	}

	/**
	 * 开始更新
	 */
	public void startUpdate() {
		DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri uri = Uri.parse(model.getAppPath());

		DownloadManager.Request request = new DownloadManager.Request(uri);

		// The path never changes, so each update overwrites the last file and onReceive can find
		// it without extra state. Any old copy is deleted first and its parent directories are
		// created.
		File apkFile = new File(Constants.PRO_DOWNLOAD_DIR, "yijiashuopro.apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}
		apkFile.getParentFile().mkdirs();
		// 设置下载后文件存放的位置
		request.setDestinationUri(Uri.fromFile(apkFile));

		// 设置下载通知的描述
		request.setDescription("1家说版本升级");

		// 允许多媒体扫描器扫描这个下载
		request.allowScanningByMediaScanner();

		// 可见的通过下载管理器下载的文件
		request.setVisibleInDownloadsUi(true);

		request.setMimeType("application/vnd.android.package-archive");

		long downloadId = downloadManager.enqueue(request);

		// save downloadid to sharepreference
		SharedPreferences preferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);

		// commit writes synchronously, so the id is stored before the download can finish and its
		// broadcast be compared against it.
		preferences.edit().putLong(KEY_DOWNLOAD_ID, downloadId).commit();
	}

	/**
	 * 取消按钮被点击
	 */
	@Override
	public void onCancelClicked() {
		// 通知退出应用
		mContext.sendBroadcast(new Intent("com.ixmerex.yijiashuopro.action.ExitApplication"));
	}

	/**
	 * 广播接受者
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra gives -1 and a missing stored id gives 0, so when nothing was saved no
		// broadcast can match.
		long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

		long refernece = preferences.getLong(KEY_DOWNLOAD_ID, 0);

		if (refernece == myDwonloadID) {

			File apkFile = new File(Constants.PRO_DOWNLOAD_DIR, "yijiashuopro.apk");
			if (!isSignedLikeInstalledApp(context, apkFile)) {
				return;
			}

			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
			install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
			// Needed because the receiver's context is not an activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}

	/**
	 * 检查下载的安装包与当前应用的包名和签名是否一致
	 */
	private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
		// A missing file, an unreadable archive, another package name, no signatures, a signature
		// mismatch or the app not being found all return false, and onReceive then skips the
		// install.
		if (!apkFile.exists()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
