/*
 * Builds an activity's content view from a layout id or a supplied View, then runs the subclass
 * hooks in a fixed order: initView, initListener, title bar setup, broadcast registration,
 * initData. It reports page entry and front/back transitions to the statistics classes in onStart
 * and onStop. It owns one local broadcast receiver, which forwards matching intents to
 * onReceiveBroadcast and is unregistered in onDestroy. Subclasses supply the layout, page name and
 * broadcast actions by overriding the provide and get methods.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class BaseActivity extends LifeCycleHandledActivity implements ISDKTitleBar {

    protected SDKTitleBar mSDKTitleBar;

    protected View mRootView;

    /**
     * Created by initBroadcast only when provideBroadcastActions returns at least one action;
     * otherwise it stays null.
     */
    private BroadcastReceiver mPrReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置主View
        int layoutId = provideLayoutResId();
        // Both sources may run: a positive layout id is inflated first, and a non-null
        // provideContentView then replaces it as content and as mRootView, so the supplied View
        // wins.
        if (layoutId > 0) {
            mRootView = getLayoutInflater().inflate(layoutId, null);
            setContentView(mRootView);
        }
        View contentView = provideContentView();
        if (null != contentView) {
            mRootView = contentView;
            setContentView(contentView);
        }

        initView(savedInstanceState);
        initListener();

        // Looked up after initView, so the title bar must be in the content set above. If no view
        // has this id, the field stays null and hasSDKTitleBar skips the listener and
        // initSDKTitleBar.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        // Broadcasts are registered before initData, so onReceiveBroadcast is already wired when
        // initData runs.
        initBroadcast();
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isCpEnabled()){
            // enterPage runs before CpFrontBack.wake, so its isAwake check sees the state left by
            // earlier calls, not by this start.
            enterPage();
            CpFrontBack.wake(this.getParent(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isCpEnabled()){
            CpFrontBack.back(this.getParent(), this);
        }
    }

    /**
     * Override to return false to skip the page-entry report in onStart and the front/back calls
     * in onStart and onStop.
     */
    protected boolean isCpEnabled(){
        return true;
    }

    /**
     * 必须指在合适的时机调用
     */
    protected void enterPage(){
        // Nothing is reported while CpFrontBack is not awake or while the page name is null or
        // empty, so with the default empty name no page is ever entered. A name such as "home" is
        // sent as CpConfig.page_prefix followed by "home".
        if(!CpFrontBack.isAwake()){
            return;
        }
        String pageName = getStatisticsPageName();
        if(pageName==null || pageName.length()==0){
            return;
        }
        CpPage page = new CpPage(CpConfig.page_prefix + pageName);
        CpPage.enter(page);
    }

    /**
     * 在此方法中返回页面名称
     * @return
     */
    protected String getStatisticsPageName(){
        return "";
    }

    /**
     * 设置布局文件的resId
     * 
     * @return
     */
    protected abstract int provideLayoutResId();

    /**
     * 返回主View
     * 
     * @return
     */
    protected View getRootView() {
        return mRootView;
    }

    /**
     * 提供主布局，若返回null，则使用{@link #provideLayoutResId()}方式加载布局文件
     * 
     * @return
     */
    protected View provideContentView() {
        return null;
    }

    /**
     * 初始化控件View
     * 
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据，该作用与fragment的OnActivityCreated相同
     * 
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否使用标题栏
     * 
     * @return
     */
    protected boolean hasSDKTitleBar() {
        if (mSDKTitleBar == null) {
            return false;
        }
        return true;
    }

    /**
     * 初始化标题栏
     */
    protected void initSDKTitleBar() {

    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public void onRightClicked() {

    }

    /**
     * 是否允许其fragment控制标题栏
     * @return 是否可fragment控制，默认为true
     */
    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    protected void initBroadcast() {
        String[] intentActions = provideBroadcastActions();
        if (intentActions != null && intentActions.length != 0) {
            mPrReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseActivity.this.onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            registerLocalBroadcastReceiver(mPrReceiver, intentActions);
        }
    }

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String intentAction, Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mPrReceiver);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver,
            IntentFilter... intentFilters) {
        LocalBroadcasts.registerLocalReceiver(receiver, intentFilters);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }
}
