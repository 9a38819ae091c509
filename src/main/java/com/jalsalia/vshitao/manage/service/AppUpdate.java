/*
 * Checks for a newer version, asks the user through a dialog, then downloads and installs the APK
 * with the system DownloadManager. showUpdateDialog wraps showForceUpdateDialog: confirming calls
 * doDownload and shows a progress dialog. Declining exits the app for a forced update, or
 * otherwise hands back through the callback and showMainActivityIfLater. The download id is kept
 * in preferences under UPDATE_DOWNLOAD_ID, and queryDownloadStatus installs on success and resets
 * that id to 0 whenever the download must start over.
 */
package com.jalsalia.vshitao.manage.service;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.view.CustomDialog;
import com.jalsalia.vshitao.view.CustomProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;

import java.io.File;

public class AppUpdate {

	/**
	 * When set, the end of a non-forced update (declined, or its download dialog closed) opens
	 * MainActivity and then clears this flag.
	 */
	public static boolean showMainActivityLater = false;
	
	public static boolean updateDialogShowing = false; // 是否正在显示更新框
	
	/**
	 * Set when the user confirms; hideProgressDialog dismisses it and sets it back to null.
	 */
	static CustomProgressDialog mDownloadingDialog;

	public static VersionInfo check(Context context) {
		VersionInfo info = null;
		try {
			// Any error while fetching gives null, which isUpdate treats as no update.
			info = DataService.getInstance(context).checkUpdate();
		} catch (Exception e) {
			
		}
		return info;
	}

	// 判断是否有更新
	public static boolean isUpdate(Context context, VersionInfo info) {
		boolean needUpdate = false;
		if (info != null) {
			try {
				String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				String codeLatest = info.version_name;
				// Any difference in version name counts, not only a higher one: installed 2.1
				// against server 2.0 still returns true. The URL must also be longer than five
				// characters, and an error reading package info returns false.
				if (!versionName.equals(codeLatest) && info.download_url != null && info.download_url.length() > 5) {
					needUpdate = true;
				}
			} catch (Exception e) {
			}

		}
		return needUpdate;

	}

	/*
	 * 显示更新框，传入callback可以做更新完成之后的回调
	 */
	public static void showUpdateDialog(final Context context,final VersionInfo info,final CustomDialog.CustomDialogCallback callback) {
		if (info != null) {
			// A force_update that is null or not a number counts as 0, a normal update; any
			// nonzero value makes the update forced.
			int force_update = 0;
			try {
				force_update = Integer.parseInt(info.force_update);
			} catch (Exception e) {
			}
			final int forceUpdate = force_update;
			AppUpdate.showForceUpdateDialog(context, info,forceUpdate, new CustomDialog.CustomDialogCallback() {

				// true 表示点“确定”按钮如果“确定更新”
				// false 表示点击“取消”按钮,如果在“强制更新”的情况下，说明要退出
				@Override
				public void onClickConfirm(boolean isConfirm) {
					if (isConfirm) {
						doDownload(info);
						CpEvent.trig(CpEventDefine.ActionAppUpdate,"{\"update_type\":\"1\"}");
						// The progress dialog is created after the download is queued; for a
						// forced update it is also made non-cancelable, so Back cannot close it.
						AppUpdate.mDownloadingDialog = CustomProgressDialog.createDialog(context,"正在下载更新");
						if(forceUpdate != 0){ // 如果是强制更新 , 还是不能点击取消对话框
							AppUpdate.mDownloadingDialog.setCancelable(false);
						}
						// This also runs when hideProgressDialog closes the dialog after a
						// download succeeds or fails, so in a non-forced update the callback then
						// receives false and MainActivity may be opened.
						mDownloadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface paramDialogInterface) {
								//这里表示要取消升级，非强制升级
								if (forceUpdate==0 && callback!=null) {
									callback.onClickConfirm(false);
								}
								if (forceUpdate==0) {
									showMainActivityIfLater(context);
								}
							}
						});
						mDownloadingDialog.show();
					} else {
						CpEvent.trig(CpEventDefine.ActionAppUpdate,"{\"update_type\":\"2\"}");
						if(forceUpdate != 0){
							BaseApplication.getInstance().exitApp();
						}else{
							if (callback!=null) {
								callback.onClickConfirm(false);
							}
							showMainActivityIfLater(context);
						}
					}
				}
			});
		}
	}

	// SplashActivity left MainActivity for after the update dialog
	static void showMainActivityIfLater(Context context) {
		// The flag is cleared after the start, so each time it is set opens MainActivity at most
		// once.
		if (AppUpdate.showMainActivityLater) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);
			AppUpdate.showMainActivityLater = false;
		}
	}

	/*--------------------------------------------------------------*/
	// 下载更新
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		// Does not check which download finished; it rereads the status of the stored id.
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.debug("update download status");
			queryDownloadStatus(context);
		}
	};

	public static void doDownload(VersionInfo versionInfo) {
		final Context appContext = BaseApplication.getAppContext();
		boolean needReDownload = true;
		// An id of 0 means no download is on record; when the query says the download must start
		// over, the local copy is also set to 0 so a new request is queued.
		long download_id = AppPref.getPreferenValue(appContext, "UPDATE_DOWNLOAD_ID");
		if (download_id != 0) { // 已经指定保存到本地，并下载过
			// If the recorded download already succeeded, this call installs it and clears the id
			// but returns false, so the toast below is shown and nothing new is queued.
			needReDownload = queryDownloadStatus(appContext);
			if (!needReDownload) {
				ToastManager.show(appContext, "已在下载升级包!");
			} else {
				download_id = 0;
			}
		}

		if (download_id == 0) {
			Uri resource = Uri.parse(versionInfo.download_url);
			DownloadManager.Request request = new DownloadManager.Request(resource);
			// Downloads only over Wi-Fi and never while roaming; the MIME type comes from the
			// URL's file extension.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);// 网络状态是否允许漫游
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionInfo.download_url));
			request.setMimeType(mimeString);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			boolean isPathSet = false;
			try {
				// Throws when external storage is unavailable; in that case nothing is queued and
				// the user is told.
				// Android 10 and later take only a standard directory name here
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hitao_" + versionInfo.version_name + ".apk");
				isPathSet = true;
			} catch (Exception e) {
			}
			if (!isPathSet) {
				ToastManager.show(appContext, "下载安装包失败，没有手机存储");
				return;
			}

			request.setTitle("正在下载 " + appContext.getResources().getString(R.string.app_name) + " 更新");

			DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);

			ToastManager.show(appContext, "开始下载升级包!");
			// enqueue returns the new download id, which is stored so later calls and the
			// completion receiver look up this download.
			AppPref.addConfigInfo(appContext, "UPDATE_DOWNLOAD_ID", downloadManager.enqueue(request));

		}
		// Registered on the application context both when a new download was queued and when one
		// was already under way.
		appContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	// 查询下载状态，如果下载成功，则进行安装，返回true表示需要重新下载
	private static boolean queryDownloadStatus(Context context) {
		// Stays true for paused, failed and unknown statuses and when the id has no row; in the
		// row cases the stored id is then reset to 0.
		boolean needReDownload = true;
		DownloadManager.Query query = new DownloadManager.Query();
		long download_id = AppPref.getPreferenValue(context,"UPDATE_DOWNLOAD_ID");
		query.setFilterById(download_id);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

			// 不同状态的处理方式
			switch (status) {
			case DownloadManager.STATUS_SUCCESSFUL:
				LogUtils.debug("下载完成");
				hideProgressDialog();
				// COLUMN_LOCAL_FILENAME is refused to apps that target Android 7 or later
				String filepathname = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
				// installApk runs before the id is reset, because on Android 7 and later it reads
				// UPDATE_DOWNLOAD_ID to get the content URI; resetting first would hand it id 0.
				installApk(context, filepathname);
				AppPref.addConfigInfo(context, "UPDATE_DOWNLOAD_ID", 0L);
				needReDownload = false;
				break;
			case DownloadManager.STATUS_RUNNING:
				LogUtils.debug("STATUS_RUNNING");
				needReDownload = false;
				break;
			case DownloadManager.STATUS_PAUSED:
				LogUtils.debug("STATUS_PAUSED");
				break;
			case DownloadManager.STATUS_PENDING:
				LogUtils.debug("STATUS_PENDING");
				needReDownload = false;
				break;
			case DownloadManager.STATUS_FAILED:
				LogUtils.debug("STATUS_FAILED");
				hideProgressDialog();
				ToastManager.show(context, "下载更新失败");
				// A failed entry is removed from DownloadManager, while a paused one stays there
				// even though its id is forgotten.
				dm.remove(download_id);
				AppPref.addConfigInfo(context, "UPDATE_DOWNLOAD_ID", 0L);
				break;
			}
			if (needReDownload) {
				hideProgressDialog();
				AppPref.addConfigInfo(context, "UPDATE_DOWNLOAD_ID", 0L);
			}
		}
		return needReDownload;
	}

	// 隐藏进度框
	static void hideProgressDialog() {
		if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
			mDownloadingDialog.dismiss();
			mDownloadingDialog = null;
		}

	}

	private static void installApk(Context context, String path) {
		// A missing file is only logged; a file whose package name differs from this app's is
		// rejected with a toast; otherwise an install view intent is started.
		File apkfile = new File(path);
		if (!apkfile.exists()) {
			LogUtils.error("安装包 " + path + " 不存在");
		} else if (!isOwnPackage(context, apkfile)) {
			LogUtils.error("安装包 " + path + " 校验失败");
			ToastManager.show(context, "下载更新失败");
		} else {
			LogUtils.info("正在安装 " + path);
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because the context here may be the application context or a
				// receiver's, not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri apkUri = Uri.parse("file://" + apkfile.toString());
				// From Android 7 a file URI may not be passed to another app, so the content URI
				// that DownloadManager gives for the stored id is used with a read grant.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					apkUri = dm.getUriForDownloadedFile(AppPref.getPreferenValue(context, "UPDATE_DOWNLOAD_ID"));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (Exception e) {
				LogUtils.error("安装失败，" + e.getMessage());
			}
		}
	}

	// 安装包须为本应用自身的包，系统安装时会校验其签名与已安装版本一致
	private static boolean isOwnPackage(Context context, File apkfile) {
		try {
			// getPackageArchiveInfo returns null for a file it cannot parse, which fails the
			// check, as does any exception.
			PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(apkfile.getAbsolutePath(), 0);
			return archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName);
		} catch (Exception e) {
			return false;
		}
	}

	/*--------------------------------------------------------------*/

	public static void showForceUpdateDialog(final Context context,final VersionInfo info,final int forceUpdate,final CustomDialog.CustomDialogCallback callback) {
		String content = (info.features == null ? "" : info.features);
		String titleText = "发现新版本";
		boolean cancleAble = (forceUpdate==0 ? true : false);
		//init dialog
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		//init view
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.dialog_confirm){
					callback.onClickConfirm(true);
				}else{
					callback.onClickConfirm(false);
				}
				if (forceUpdate==0) {
					dialog.dismiss();
					updateDialogShowing = false;
				}
			}
		};
		View view = inflater.inflate(R.layout.dialog_update,null);
		TextView confirmTV = (TextView)view.findViewById(R.id.dialog_confirm);   
		confirmTV.setOnClickListener(listener);
		TextView cancleTV = (TextView)view.findViewById(R.id.dialog_cancle);
		cancleTV.setOnClickListener(listener);
		if (forceUpdate != 0){
			cancleTV.setText("退出");
		}
		TextView titleTV = (TextView)view.findViewById(R.id.dialog_title);
		titleTV.setText(titleText);
		TextView contentTV = (TextView)view.findViewById(R.id.dialog_content);
		contentTV.setText(Html.fromHtml(content));
		//init dialog
		if(cancleAble){
			// Cancelling is allowed only for a non-forced update and counts as declining; a forced
			// dialog is made non-cancelable.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					callback.onClickConfirm(false);
					updateDialogShowing = false;
				}
			});
		}else{
			dialog.setCancelable(cancleAble);
		}
		dialog.getWindow().setContentView(view);
		dialog.show();
		
		// Cleared only by a non-forced click or cancel, so it stays true as long as a forced
		// dialog exists.
		updateDialogShowing = true;
	}
}
