/*
 * Settings screen that wires five rows of the action list to one click handler, shows the
 * installed version name and hides the logout row for signed-out users. Clicks either open a
 * confirm dialog (cache wipe, logout), open a web page or the store listing, or start one of two
 * AsyncTasks. Each task shows a progress dialog, does its work off the UI thread and dismisses the
 * dialog in onPostExecute. A confirmed logout reports RESULT_HAS_LOGGEDOUT to the caller before
 * closing.
 */
package com.jalsalia.vshitao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vUtils.ImageLoaderUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.manage.service.AppUpdate;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.ui.product.BrandsSaleListAdapter;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.view.CustomDialog;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;

/**
 * 个人中心设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when the feedback web page is opened; the logout result code reuses its
     * value, 101.
     */
    private final static int REQUEST_PLEASE_TELL_US = 101;

    /**
     * Result code set just before finish() after a confirmed logout, so the starting activity can
     * tell that the user signed out; its value equals REQUEST_PLEASE_TELL_US, 101.
     */
    public final static int RESULT_HAS_LOGGEDOUT = REQUEST_PLEASE_TELL_US;

    ViewGroup actionListLayout;

    BrandsSaleListAdapter adapter;
    View loadFail_V;
    /**
     * Written by UpgradeAppAsyncTask on its background thread and read in its onPostExecute to
     * build the update dialog.
     */
    VersionInfo versionInfo;

    TextView versionName_TV;

    boolean isLoadingData = false;

    boolean isFootAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("aaa dispaly", getResources().getDisplayMetrics().toString());
        setContentView(R.layout.setting_main);

        // Listeners and the version label are set up only when the list layout exists; without it
        // no row reacts and the label stays unset.
        actionListLayout = (ViewGroup) findViewById(R.id.setting_action_list_layout);
        if (actionListLayout != null) {
            setOnClickListener(actionListLayout, R.id.logout);
            setOnClickListener(actionListLayout, R.id.please_tell_us);
            setOnClickListener(actionListLayout, R.id.user_center_grade_us);
            setOnClickListener(actionListLayout, R.id.setting_version_checkr_rlt);
            setOnClickListener(actionListLayout, R.id.clear_cache_rll);

            versionName_TV = (TextView) findViewById(R.id.setting_current_version);
            // The package info lookup fills the label: on success it shows the package's version
            // name, on any exception it is left empty.
            try {
                versionName_TV.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (Exception e) {
                versionName_TV.setText("");
            }
            // INVISIBLE rather than GONE keeps the logout row's space in the layout while hiding
            // it.
            if (!AccountHelper.getInstance().isLogin()) {
                findViewById(R.id.logout).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected String getStatisticsPageName() {
        return  "user_setting";
    }

    /**
     * Finds id inside v and registers this activity as its listener; a null container or a missing
     * child is skipped, so a layout lacking one of the rows still opens.
     */
    private void setOnClickListener(View v, int id) {
        if (v != null) {
            View tmp = v.findViewById(id);
            if (tmp != null) {
                tmp.setOnClickListener(this);
            }
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and the event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cache wipe asks for confirmation first; only a confirmed choice logs the event,
            // shows the progress dialog and starts ClearCacheAsyncTask, whose onPostExecute
            // dismisses that dialog.
            case R.id.clear_cache_rll:
                CustomDialog.showConfirmAndCancle(this, null,
                        "程序能自动清除过期图片缓存。确定需要立即清除图片缓存？", new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onClickConfirm(boolean ifConfirm) {
                        if(ifConfirm) {
                            CpEvent.trig(CpEventDefine.ActionSettingWipeCache);
                            SimpleProgressDialog.show(SettingActivity.this, "正在清除缓存...");

                            ClearCacheAsyncTask clearCacheAsyncTask = new ClearCacheAsyncTask();
                            clearCacheAsyncTask.execute();
                        }
                    }
                });
                break;
            case R.id.please_tell_us:
                goTo(WebViewConfig.WEB_VIEW_TELL_US, "请告诉我们", CpPageDefine.PageComments);
                break;
            // Opens this package's store listing through a market: URI; when no installed app
            // handles that scheme, startActivity throws and a toast is shown instead.
            case R.id.user_center_grade_us:
                CpEvent.trig(CpEventDefine.ActionSettingEvaluateApp);
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastManager.show(this, "未安装应用商店");
                }
                break;
            // The progress dialog shown here is dismissed in UpgradeAppAsyncTask.onPostExecute
            // whatever the check returns.
            case R.id.setting_version_checkr_rlt:
                SimpleProgressDialog.show(this, "正在检查更新...");
                UpgradeAppAsyncTask upgradeAppAsyncTask = new UpgradeAppAsyncTask();
                upgradeAppAsyncTask.execute(WebViewConfig.WEB_VIEW_VERSION_CHECK);
                break;
            // A confirmed logout logs the event, signs out through AccountHelper, sets
            // RESULT_HAS_LOGGEDOUT and closes; cancelling leaves everything as it is.
            case R.id.logout:
                CustomDialog.showConfirmAndCancle(this, null, "确定退出？",
                        new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onClickConfirm(boolean ifConfirm) {
                                if (ifConfirm) {
                                    CpEvent.trig(CpEventDefine.ActionSettingUserLogOut);
                                    AccountHelper.getInstance().logout(SettingActivity.this);

                                    setResult(SettingActivity.RESULT_HAS_LOGGEDOUT);
                                    finish();
                                }
                            }
                        });
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * Opens url in the web view with REQUEST_PLEASE_TELL_US as the request code and cpPageName for
     * page statistics.
     */
    private void goTo(String url, String title, String cpPageName) {
        StartWebViewActivityUtils.startLoadWebView(this, url, title, REQUEST_PLEASE_TELL_US,
                cpPageName);
    }

    /**
     * Checks for a newer app version off the UI thread and reduces the answer to 1 when an update
     * is available, else 0.
     */
    private class UpgradeAppAsyncTask extends AsyncTask<String, Integer, Integer> {

        //后台运行的方法，可以运行非UI线程，可以执行耗时的方法
        @Override
        protected Integer doInBackground(String... params) {
            TimeUtils.setDelayFix();
            versionInfo = AppUpdate.check(SettingActivity.this);
            TimeUtils.doDelayFix(500);
            return AppUpdate.isUpdate(SettingActivity.this, versionInfo) ? 1 : 0;
        }

        //运行在ui线程中，在doInBackground()执行完毕后执行
        @Override
        protected void onPostExecute(Integer result) {
            SimpleProgressDialog.dismiss();
            // 1 opens the update dialog with the fetched info; 0 only shows the already-latest
            // toast.
            if (result == 1) {
                AppUpdate.showUpdateDialog(SettingActivity.this, versionInfo, null);
            } else {
                ToastManager.show(SettingActivity.this, "已是最新版本");
            }
        }

        //在publishProgress()被调用以后执行，publishProgress()用于更新进度
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Wipes the image disk cache off the UI thread, then dismisses the progress dialog and
     * confirms with a toast; the returned 0 is not read.
     */
    private class ClearCacheAsyncTask extends AsyncTask<Void, Integer, Long> {

        //后台运行的方法，可以运行非UI线程，可以执行耗时的方法
        @Override
        protected Long doInBackground(Void... params) {
            TimeUtils.setDelayFix();
            ImageLoaderUtils.clearDiskCache();
            TimeUtils.doDelayFix(500);
            return 0l;
        }

        //运行在ui线程中，在doInBackground()执行完毕后执行
        @Override
        protected void onPostExecute(Long result) {
            SimpleProgressDialog.dismiss();
            ToastManager.show(SettingActivity.this, "缓存图片已经清除！");
        }

        //在publishProgress()被调用以后执行，publishProgress()用于更新进度
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
