/*
 * Base for the app's activities. On creation it registers a receiver that finishes the activity
 * when the exit-app broadcast arrives, and it reads the BACK_TO_HOME extra; onDestroy unregisters
 * its receivers again. onStart and onStop report the page and foreground/background changes to the
 * statistics SDK. The back key finishes the activity, first going home when the starting intent
 * asked for that. Subclasses supply a page name through getStatisticsPageName and may set
 * itemNotFoundReceiver.
 */
package com.jalsalia.vshitao.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.helper.ActivityHelper;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Boolean intent extra key; when it is true, the back key opens the home screen before this
     * activity finishes.
     */
    public static final String BACK_TO_HOME = "BACK_TO_HOME";
    /**
     * Set to this in onCreate, so getActivity returns null before then.
     */
    protected BaseActivity mMainActivity;

    /** 用于在广播推出app后将所有activity销毁 */
    private BroadcastReceiver exitAppReceiver;
    /**
     * Left for subclasses to create and register. onDestroy unregisters it only when it is
     * non-null, so a subclass that assigns it must also register it, because Android throws when
     * asked to unregister an unknown receiver.
     */
    protected BroadcastReceiver itemNotFoundReceiver;

    protected boolean isBackToHome = false;

    protected BaseActivity getActivity() {
        return mMainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        exitAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Paired with the unregisterReceiver call in onDestroy; every activity built on this base
        // that is alive when this action is broadcast finishes.
        registerReceiver(exitAppReceiver, new IntentFilter("com.jalsalia.vshitao.exitapp"));
        Intent intent = getIntent();
        if (intent != null) {
            isBackToHome = intent.getBooleanExtra(BACK_TO_HOME, false);
            LogUtils.debug("backToHome is " + isBackToHome);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitAppReceiver);
        if (itemNotFoundReceiver != null) {
            unregisterReceiver(itemNotFoundReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackToHome) {
                ActivityHelper.goToHome(this);
            }
            this.finish();
        }
        // False is returned for every key, whether or not it was back.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 进入页面时记录页面统计
        enterPage();
        // 进入页面时加入该语句，用于区分app切换到前台或切换到后台
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 退出页面时加入该语句，用于区分app切换到前台或切换到后台
        CpFrontBack.back(getParent(), this);
    }

    /**
     * A page is recorded only while CpFrontBack reports awake, and a null or empty name skips it;
     * for example, a name "cart" enters a page called CpConfig.page_prefix + "cart".
     */
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {// 热启动状态才会来统计
            String pageName = getStatisticsPageName();
            if (pageName != null && pageName.length() != 0) {
                CpPage page = new CpPage(CpConfig.page_prefix + pageName);
                CpPage.enter(page);
            }
        }
    }

    /**
     * 用来获取Activity/Fragment的名称，用于统计分析
     */
    protected String getStatisticsPageName() {
        // Empty by default, which makes enterPage record nothing unless a subclass overrides this.
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected class ItemNotFoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.finish();
        }
    }

    public interface DialogInteface {
        public void dialogRooback(boolean flag);
    }

}
