/*
 * Builds a fragment's root view in onCreateView, then in onActivityCreated runs the subclass hooks
 * in a fixed order: initView, initListener, title bar binding, broadcast registration, initData.
 * Both lifecycle methods are final, so subclasses customise only through the provide, init and on
 * hooks. The title bar comes from the fragment's own layout or, failing that, is borrowed from an
 * owning BaseActivity that allows it. Page entry is reported to the statistics classes on each
 * onStart. One local broadcast receiver forwards matching intents to onReceiveBroadcast until
 * onDestroy.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class BaseFragment extends Fragment implements ISDKTitleBar {

    protected SDKTitleBar mSDKTitleBar;

    protected FragmentActivity fragmentActivity;

    protected View mRootView;
    private boolean mIsRootViewCreated = false;

    private BroadcastReceiver mPrReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        VSLog.info("execute onCreateView!!! ");
        View contentView = null;
        int layoutId = provideLayoutResId();
        // Unlike BaseActivity, a positive layout id takes priority, and provideContentView is
        // consulted only when no view was inflated. If both give nothing, the root view is null.
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, container, false);
        }
        if (contentView == null) {
            contentView = provideContentView(inflater, container, savedInstanceState);
        }
        mRootView = contentView;

        mIsRootViewCreated = true;

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {}

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured here rather than in onAttach, so fragmentActivity is null until this point;
        // initView and the later hooks can use it.
        fragmentActivity = getActivity();

        initView(mRootView);

        initListener();

        // The host's bar is used only when the fragment's own layout has none, the host is a
        // BaseActivity, and its canFragmentControlSDKTitleBar returns true. This fragment then
        // registers itself through setSDKTitlebarListener.
        mSDKTitleBar = (SDKTitleBar) mRootView.findViewById(R.id.sdk_titlebar);
        if (mSDKTitleBar == null && fragmentActivity instanceof BaseActivity) {
            BaseActivity ownerAct = (BaseActivity) fragmentActivity;
            if (ownerAct.canFragmentControlSDKTitleBar()) {
                mSDKTitleBar = ownerAct.getSDKTitleBar();
            }
        }
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        initBroadcast();
        initData(mRootView, savedInstanceState);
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
     * 提供主布局，仅在{@link #provideLayoutResId()}未加载出布局时使用
     * 
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected View provideContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    /**
     * 初始化控件View
     * 
     * @param mainView
     */
    protected abstract void initView(View mainView);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据，该作用与Activity的initData相同
     * 
     * @param mainView
     * @param savedInstanceState
     */
    protected abstract void initData(View mainView, Bundle savedInstanceState);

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

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    protected void initBroadcast() {
        // A receiver left from an earlier onActivityCreated is unregistered first, so re-creating
        // the view does not register a second receiver for the same fragment.
        if (mPrReceiver != null) {
            unregisterLocalReceiver(mPrReceiver);
            mPrReceiver = null;
        }
        String[] intentActions = provideBroadcastActions();
        if (intentActions != null && intentActions.length != 0) {
            mPrReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseFragment.this.onReceiveBroadcast(intent.getAction(), intent);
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

    /**
     * The receiver is released here rather than in onDestroyView, so it keeps forwarding
     * broadcasts while the fragment's view is gone.
     */
    @Override
    public void onDestroy() {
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

    @Override
    public void onStart() {
        super.onStart();
        // Unlike BaseActivity, there is no isCpEnabled switch here; the only gates are inside
        // enterPage.
        enterPage();
    }

    /**
     * 必须指在合适的时机调用
     */
    protected void enterPage(){
        // Same rule as the activity: nothing is reported while CpFrontBack is not awake or the
        // name is null or empty. Otherwise the name is sent with CpConfig.page_prefix prepended.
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
}
