/*
 * Checks once, in the background, whether a newer app version exists and, depending on the
 * server's force flag and the saved prompt history, opens an update dialog. onCreate posts a
 * message to the handler, which retries every 2000 ms until the network is available and then
 * starts an UpgradeAppAsyncTask. The task fills the shared versionInfo field off the main thread,
 * and onPostExecute decides whether to show the dialog, only store the info, or do nothing, then
 * stops the service. Prompt history is kept in AppPref under APP_UPDATE_VERSION and
 * APP_UPDATE_TRY_COUNT.
 */
package com.jalsalia.vshitao.manage.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.ui.common.UpdateDialogActivity;
import com.jalsalia.vshitao.util.Utils;

public class UpdateService extends Service {

	VersionInfo versionInfo;
	
	/**
	 * Built when the service object is created, so its messages run on that thread's looper; the
	 * message's what value is never read.
	 */
	private final Handler handler = new Handler() { 
		
		@Override
		public void handleMessage(Message msg) {
			if (Utils.isNetworkAvailable(UpdateService.this)) {

				UpgradeAppAsyncTask upgradeAppAsyncTask = new UpgradeAppAsyncTask();
				upgradeAppAsyncTask.execute("") ;
			} else {
				LogUtils.debug("network is not available, retry update later.");
				// Re-posts the same message, so checks repeat every 2 seconds with no limit until
				// the network comes up.
				UpdateService.this.handler.sendEmptyMessageDelayed(0, 2000) ;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.info("start check app update service");
		handler.sendEmptyMessage(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}

	private class UpgradeAppAsyncTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Runs on a worker thread and writes the shared field that onPostExecute and
			// showUpdateDialog later read on the main thread.
			versionInfo = AppUpdate.check(UpdateService.this);
			if (!AppUpdate.isUpdate(UpdateService.this, versionInfo))
				return 0;
			else
				return 1;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 1:

				String confirmAppVersion = AppPref.getStringByKey(UpdateService.this,
						"APP_UPDATE_VERSION");
				// Only "0" takes the optional path; any other value, null included, shows the
				// dialog at once.
				if ("0".equals(versionInfo.force_update)) {
					// On first launch no dialog appears; the fetched info is only stored in
					// BaseApplication.versionInfo.
					if (!BaseApplication.isFirstLaunch) {
						if (confirmAppVersion.equals(versionInfo.version_name)) {
							// same version as before: show the dialog at most twice
							int count = AppPref.getIntegerValue(UpdateService.this,
									"APP_UPDATE_TRY_COUNT");
							count++;
							// Example: the first prompt saved count 1, the next run makes it 2 and
							// shows, and the run after that makes it 3 and shows nothing without
							// saving it.
							if (count <= 2) {
								AppPref.addConfigInfo(UpdateService.this, "APP_UPDATE_TRY_COUNT",
										count);
								
								// show update dialog
								showUpdateDialog();
							}else{
								LogUtils.info("don't show update dialog as user cancle 2 times.");
							}
						} else {
							//save version name
							AppPref.addConfigInfo(UpdateService.this, "APP_UPDATE_VERSION",
									versionInfo.version_name);
							
							// A new version name restarts the count at 1, because this prompt is
							// the first for it.
							AppPref.addConfigInfo(UpdateService.this, "APP_UPDATE_TRY_COUNT", 1);
							
							//show update dialog
							showUpdateDialog();
						}
					} else {
						BaseApplication.versionInfo = versionInfo;
					}
				} else {
					showUpdateDialog();
				}
				break;
			default:
				break;

			}
			LogUtils.info("stop app update service");
			// Reached for every result, so each start performs one check at most.
			UpdateService.this.stopSelf();
		}
	}
	
	void showUpdateDialog() {
		Intent intent = new Intent(UpdateService.this, UpdateDialogActivity.class);
		// Needed because a Service has no activity task to launch into.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.jalsalia.vshitao.ui.common.UpdateDialogActivity.DATA_UPDATE_INFO", versionInfo);
		startActivity(intent);
	}

}
