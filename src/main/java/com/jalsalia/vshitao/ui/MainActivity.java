/*
 * Shows a brand-sale list inside a drawer layout and reloads it when the channel changes. Each
 * action code (home or other channel, first load or refresh) goes through onConnection, which
 * fetches the data and returns it as a map. The same code then selects the branch in
 * onProcessData, which builds or updates the adapter, or in onException, which picks a failure
 * view. Shared flags carry state between these steps: isLoadingData blocks overlapping loads, the
 * network and token flags set in onConnection are read and reset in onException, and the static
 * ACTION_CURRENT records which code the retry and pull-refresh reuse. A local broadcast receiver
 * changes refUrl, refName and refPosition and starts the reload, and it also handles order status,
 * cart timeout and token-expiry events.
 */
package com.jalsalia.vshitao.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.common.exception.InvalidUserTokenException;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.data.model.ChannelInfo;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.manage.service.AppStartAD;
import com.jalsalia.vshitao.manage.service.AppUpdate;
import com.jalsalia.vshitao.ui.common.ConnectionActivity;
import com.jalsalia.vshitao.ui.product.BrandsSaleListAdapter;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.view.CartLeavesTextView;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.jalsalia.vshitao.view.ProductCartView;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;
import com.jalsalia.vshitao.view.XListView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页.
 */
public class MainActivity extends ConnectionActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    /**
     * Action names and extra keys for local broadcasts. A LIST_REF_ACTION intent carries the
     * REF_URL, REF_NAME and REF_POSITION extras, which the receiver copies into the fields below.
     */
    public static final String REF_NAME = "ref_NAME";
    public static final String REF_URL = "ref_url";
    public static final String REF_POSITION = "ref_Position";
    public static final String LIST_REF_ACTION = "LIST_REF_ACTION";
    public static final String ORDER_STAUS_CHANGE = "ORDER_STAUS_CHANGE";

    /**
     * Starts as the home endpoint. getData and onCpPage compare refUrl against it to tell the home
     * channel from the others, and only the receiver changes it.
     */
    private String refUrl = "/brand/listWithOutUpcoming/v3";
    private String refName = "";
    private int refPosition = 0;
    private TextView appTitle;
    BrandsSaleListAdapter adapter = null;
    PinnedSectionListView xlistview;
    /**
     * Set true before each load starts; onComplete and onException clear it. onRefresh and getData
     * do nothing while it is true, so a second request cannot overlap a running one.
     */
    boolean isLoadingData = false;
    private DrawerLayout drawerLayout;
    private long exitTime = 0;

    /**
     * Set only inside onConnection and read by onException to choose the failure view.
     * isNetworkInvalid becomes true when NetworkHelper.getNetWork returns 0, and
     * isNetworkConnected becomes false on a socket timeout.
     */
    boolean isNetworkConnected = true;
    boolean isNetworkInvalid = false;
    /**
     * Set when the fetch throws InvalidUserTokenException. onException clears it before logging
     * out and reloading.
     */
    boolean isInvalidUserToken = false;

    CartLeavesTextView cartDownTime_TV;
    LoadFailView loadFail_V;
    SwingRightInAnimationAdapter swingRighgAdapter;
    private ProductCartView mCartView;
    View cartIcon;

    private ImageView header_order_staus_icon;

    AppStartAD appStartAD;
    static final int ACTION_GET_HOMEPAGE = 101;
    static final int ACTION_REFRESH_HOMEPAGE = 102;
    static final int ACTION_GET_OTHERPAGE = 103;
    static final int ACTION_REFRESH_OTHERPAGE = 104;
    /**
     * Static, so every instance of this activity shares it. It holds the last started action;
     * onRefresh turns 101 into 102 or 103 into 104, and getData or onCreate set it back to a GET
     * code.
     */
    static int ACTION_CURRENT = ACTION_GET_HOMEPAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer layout is the content view, and activity_main is inflated into its center
        // frame, so the list and header live inside the drawer's main area.
        super.setContentView(R.layout.activity_drawerlayout);
        // Registered before the first load so that channel switches and cart events are caught
        // from the start; onDestroy unregisters it.
        initBroadcastReceiver();
        FrameLayout centerContainer = (FrameLayout) findViewById(R.id.certer_container);
        View.inflate(this, R.layout.activity_main, centerContainer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Announces the drawer opening to any local receiver of this action. The receiver
                // in this class does not subscribe to it.
                Intent intent = new Intent();
                intent.setAction("REF_HOMLIPS");
                LocalBroadcasts.sendLocalBroadcast(intent);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        findViewById(R.id.header_user_center).setOnClickListener(this);
        mCartView = (ProductCartView) this
                .findViewById(R.id.productcartview_main);
        header_order_staus_icon = (ImageView) findViewById(R.id.header_order_staus_icon);
        // 初始化XListView
        xlistview = (PinnedSectionListView) findViewById(R.id.main_list_refresh_view);
        // Load-more is off, which is why onLoadMore is empty. Only pull-to-refresh is active, and
        // it calls onRefresh.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(this);
        xlistview.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_anim_adapterview));

        appTitle = (TextView) this.findViewById(R.id.header_app);
        appTitle.setText("全球特卖");
        appTitle.setOnClickListener(this);

        loadFail_V = (LoadFailView) findViewById(R.id.main_load_fail_layout);
        loadFail_V.setCallback(new LoadFailView.LoadFailCallback() {

            @Override
            public void onRefresh() {
                // The retry reruns ACTION_CURRENT. If the last action was a pull refresh, this
                // repeats the refresh code rather than the GET code, and it does not check
                // isLoadingData first.
                async(ACTION_CURRENT);
                isLoadingData = true;
                SimpleProgressDialog.show(MainActivity.this);
            }
        });

        // check countdown
        cartDownTime_TV = (CartLeavesTextView) findViewById(R.id.header_cart_time_leave_TV);
        cartDownTime_TV.setOnClickListener(this);
        cartIcon = findViewById(R.id.header_cart);
        cartIcon.setOnClickListener(this);

        // The first load always asks for the home page. ACTION_CURRENT is set right after the call
        // so that a retry or refresh knows which channel to repeat.
        async(ACTION_GET_HOMEPAGE);
        ACTION_CURRENT = ACTION_GET_HOMEPAGE;
        isLoadingData = true;
        SimpleProgressDialog.show(this);

        // Sets the order-status badge from stored preferences before any ORDER_STAUS_CHANGE
        // broadcast arrives.
        checkOrderStausChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows the cart view each time the activity returns, because a timeout broadcast may
        // have hidden it.
        mCartView.showCartView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelBroadcastReceiver();
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        // This check can only set isNetworkInvalid to true; onException resets it after a failed
        // first load.
        if (NetworkHelper.getNetWork(this) == 0) {
            isNetworkInvalid = true;
        }
        switch (action) {
            case ACTION_GET_HOMEPAGE:
            case ACTION_REFRESH_HOMEPAGE:
                // A refresh runs its fetch between TimeUtils.setDelayFix and doDelayFix; a first
                // load skips both calls.
                if (action == ACTION_REFRESH_HOMEPAGE) {
                    TimeUtils.setDelayFix();
                }
                // The three fetches run one after another. If any of them throws, the whole home
                // load fails and no partial map is returned.
                try {
                    // 全球特卖
                    ChannelInfo category = DataService.getInstance(this)
                            .getBrandList(refUrl);
                    // 广告banner
                    ArrayList<AdvertisementItem> adv = DataService.getInstance(
                            this).getFirstPageAD();
                    // 活动wimicon
                    ArrayList<AdvertisementItem> opreatAdv = DataService
                            .getInstance(this).getOperateAD();

                    // These keys must match the ones onProcessData reads. The home map holds all
                    // three entries.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("adv", adv);
                    map.put("opreatAdv", opreatAdv);
                    map.put("result", category);
                    result = map;
                    if (action == ACTION_REFRESH_HOMEPAGE) {
                        TimeUtils.doDelayFix();
                    }
                } catch (SocketTimeoutException ex) {
                    this.isNetworkConnected = false;
                    throw ex;
                } catch (InvalidUserTokenException ex) {
                    this.isInvalidUserToken = true;
                    throw ex;
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    if (action == ACTION_REFRESH_HOMEPAGE) {
                        TimeUtils.doDelayFix();
                    }
                }
                break;
            case ACTION_GET_OTHERPAGE:
            case ACTION_REFRESH_OTHERPAGE:
                if (action == ACTION_REFRESH_OTHERPAGE) {
                    TimeUtils.setDelayFix();
                }
                try {
                    // Other channels fetch only the brand list. Their map has no "adv" or
                    // "opreatAdv" entries, so onProcessData reads null for those two.
                    ChannelInfo category = DataService.getInstance(this)
                            .getBrandList(refUrl);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("result", category);
                    result = map;
                    if (action == ACTION_REFRESH_OTHERPAGE) {
                        TimeUtils.doDelayFix();
                    }
                } catch (SocketTimeoutException ex) {
                    this.isNetworkConnected = false;
                    throw ex;
                } catch (InvalidUserTokenException ex) {
                    this.isInvalidUserToken = true;
                    throw ex;
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    if (action == ACTION_REFRESH_OTHERPAGE) {
                        TimeUtils.doDelayFix();
                    }
                }
                break;
            // An unknown action returns null.
            default:
        }
        return result;
    }

    @Override
    protected void onStart() {
        mCartView.showCartView();
        // Page statistics are sent again on start only when CpFrontBack.isWake() reports true.
        if (CpFrontBack.isWake()) {
            onCpPage(refUrl, refName, refPosition);
        }
        super.onStart();
    }

    @Override
    public void onProcessData(int action, Object result, Object... params) {

        SimpleProgressDialog.dismiss();

        switch (action) {
            case ACTION_GET_HOMEPAGE:
                // Runs only for the home GET and only once per process, because
                // BaseApplication.isUpdateChecked is static. It then falls through into the shared
                // handling, since there is no break.
                if (!BaseApplication.isUpdateChecked) {
                    BaseApplication.isUpdateChecked = true;
                    appStartAD = new AppStartAD();
                    appStartAD.checkAdUpdate(this);
                    showUpdateInfo();
                }
            case ACTION_GET_OTHERPAGE:
            case ACTION_REFRESH_HOMEPAGE:
            case ACTION_REFRESH_OTHERPAGE:

                // These casts assume the map built in onConnection. For other channels, adverts
                // and opreatAdv are null.
                HashMap<String, Object> dataHash = ((HashMap<String, Object>) result);
                ArrayList<AdvertisementItem> adverts = (ArrayList<AdvertisementItem>) dataHash
                        .get("adv");
                ArrayList<AdvertisementItem> opreatAdv = (ArrayList<AdvertisementItem>) dataHash
                        .get("opreatAdv");
                ChannelInfo category = (ChannelInfo) dataHash.get("result");

                // The first result creates the adapter, wrapped in a swing-in animation adapter
                // with the arguments 100 and 500. Later results update that same adapter and reset
                // the animation so the items animate again.
                if (adapter == null) {
                    adapter = new BrandsSaleListAdapter(this, xlistview,
                            category, adverts, opreatAdv);
                    swingRighgAdapter = new HomeSwingRightInAnimationAdapter(
                            adapter, 100, 500);
                    swingRighgAdapter.setAbsListView(xlistview);
                    xlistview.setAdapter(swingRighgAdapter);

                } else {
                    // The upcoming channel uses the updateList overload that takes an extra true
                    // argument.
                    if (!TextUtils.isEmpty(refName)
                            && refName.equals("即将开售")) {
                        adapter.updateList(category, adverts, opreatAdv, true);
                    } else {
                        adapter.updateList(category, adverts, opreatAdv);
                    }

                    adapter.notifyDataSetChanged();
                    swingRighgAdapter.reset();
                }

                // Only GET actions change the title, so a refresh keeps the current one.
                if (action == ACTION_GET_OTHERPAGE
                        || action == ACTION_GET_HOMEPAGE) {
                    switchTitle(refName, action);
                }

                xlistview.setVisibility(View.VISIBLE);
                // Every successful result scrolls the list back to the top.
                xlistview.setSelection(0);

                loadFail_V.showNothing();
                onComplete();
                isLoadingData = false;

                // 无商品显示
                if (category != null
                        && (StringUtils.isListEmpty(category.onSaleBrand))
                        && (StringUtils.isListEmpty(category.upcomingBrand))
                        && refName.equals("即将开售")) {
                    loadFail_V.showUpcomingEmpty(refName);
                } else if (category != null
                        && (StringUtils.isListEmpty(category.onSaleBrand))
                        && (StringUtils.isListEmpty(category.upcomingBrand))) {
                    loadFail_V.showChannelEmpty(refName);
                }

                break;
        }
    }

    @Override
    public void onException(int action, Exception ex, Object... params) {
        // Every failure closes the dialog and clears isLoadingData. That is why the getData calls
        // below are not skipped.
        SimpleProgressDialog.dismiss();
        isLoadingData = false;
        if (action == ACTION_REFRESH_OTHERPAGE
                || action == ACTION_REFRESH_HOMEPAGE) {

            // When a refresh fails, the list already on screen stays. A bad token logs the user
            // out and reloads through getData, which picks the GET code from refUrl; any other
            // error only shows a toast.
            if (this.isInvalidUserToken) {
                this.isInvalidUserToken = false;
                AccountHelper.getInstance().logout(this);
                getData();
            } else {
                onComplete();
                ToastManager.show(this, getResources().getString(
                        R.string.refresh_fail_hint));
            }

        } else if (action == ACTION_GET_HOMEPAGE
                || action == ACTION_GET_OTHERPAGE) {
            // When a first load fails, the title is still switched. The cause decides what happens
            // next: a bad token logs out and reloads with the dialog shown, no network shows the
            // network error, a timeout shows the invalid-network view, and anything else shows the
            // server error. In all three error cases the list is hidden.
            switchTitle(refName, action);
            if (this.isInvalidUserToken) {
                this.isInvalidUserToken = false;
                AccountHelper.getInstance().logout(this);
                SimpleProgressDialog.show(this);
                getData();
            } else {
                if (this.isNetworkInvalid)
                    loadFail_V.showNetworkError();
                else if (!this.isNetworkConnected)
                    loadFail_V.showNetworkInvalid();
                else {
                    loadFail_V.showServerError();
                }
                xlistview.setVisibility(View.GONE);

                // restore the flags
                this.isNetworkInvalid = false;
                this.isNetworkConnected = true;
                showUpdateInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back first closes an open drawer. Otherwise two presses within 2000 ms exit the app. For
        // example, with exitTime at 0, a press at 10000 ms shows the toast, returns false and
        // stores 10000; a press at 11500 ms gives a difference of 1500 and exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                long curTime = System.currentTimeMillis();
                if (curTime - exitTime > 2000) {
                    ToastManager.show(this, "再按一次退出"
                            + getResources().getString(R.string.app_name));
                    result = false;
                    exitTime = curTime;
                } else {
                    BaseApplication.getInstance().exitApp();
                    this.finish();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_user_center:
                // ---显示左侧悬浮布局
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.header_app:
                // 点击title切换到顶部
                xlistview.setSelection(0);
                break;
            case R.id.header_cart:
            case R.id.header_cart_time_leave_TV:
                // The cart opens only after the login check reports that the user is logged in.
                AccountHelper.getInstance().checkLogin(this,
                        new AccountHelper.AccountCallback() {

                            @Override
                            public void UserInfo(boolean isLogin,
                                    AccountHelper.UserInfo userinfo) {
                                if (isLogin) {
                                    CartHelper.openCartActivity(MainActivity.this);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Lets code outside this class close the left drawer.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running. A GET code becomes the matching REFRESH code, for
        // example 101 becomes 102, and a REFRESH code stays as it is. No progress dialog is shown,
        // because the pull header already shows progress.
        if (!isLoadingData) {
            isLoadingData = true;
            if (ACTION_CURRENT == ACTION_GET_HOMEPAGE) {
                ACTION_CURRENT = ACTION_REFRESH_HOMEPAGE;
            }
            if (ACTION_CURRENT == ACTION_GET_OTHERPAGE) {
                ACTION_CURRENT = ACTION_REFRESH_OTHERPAGE;
            }
            async(ACTION_CURRENT);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both list headers and labels the refresh with a zero-padded time. For example, 9:05
     * becomes "09:05".
     */
    private void onComplete() {
        isLoadingData = false;
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        Date date = new Date();
        String hourStr = date.getHours() > 9 ? date.getHours() + ""
                : "0" + date.getHours();
        String minuteStr = date.getMinutes() > 9 ? date.getMinutes() + ""
                : "0" + date.getMinutes();
        String time = hourStr + ":" + minuteStr;
        xlistview.setRefreshTime(time);
    }

    /**
     * Runs only if an update was found. It shows the update dialog, records the version name and a
     * try count of 1 in AppPref, then clears versionInfo so the dialog appears once for that
     * value.
     */
    void showUpdateInfo() {
        if (BaseApplication.versionInfo != null) {
            LogUtils.info("there is update, show it");
            AppUpdate.showUpdateDialog(this, BaseApplication.versionInfo, null);
            AppPref.addConfigInfo(this, "APP_UPDATE_VERSION",
                    BaseApplication.versionInfo.version_name);
            AppPref.addConfigInfo(this, "APP_UPDATE_TRY_COUNT", 1);
            BaseApplication.versionInfo = null;
        }
    }

    /**
     * Does nothing while a load runs. It chooses the home code when refUrl contains
     * "listWithOutUpcoming/v3" and the other-page code otherwise, then stores that code in
     * ACTION_CURRENT. Callers show the progress dialog themselves.
     */
    private void getData() {
        if (!isLoadingData) {
            isLoadingData = true;
            if (refUrl.contains("listWithOutUpcoming/v3")) {
                async(ACTION_GET_HOMEPAGE);
                ACTION_CURRENT = ACTION_GET_HOMEPAGE;
            } else {
                async(ACTION_GET_OTHERPAGE);
                ACTION_CURRENT = ACTION_GET_OTHERPAGE;
            }
        }
    }

    /**
     * Reports a page view. The home URL gets a property and the upcoming URL gets its own page.
     * Any other named channel is sorted by position: 1, 2 and 3 map to their pages, and every
     * other value, including the default 0, maps to PageChannel_four.
     */
    private void onCpPage(String refUrl, String refName, int postion) {
        if (refUrl != null && refUrl.equals("/brand/listWithOutUpcoming/v3")) {
            CpPage cpPage = new CpPage(CpPageDefine.PageChannel);
            CpPage.property(cpPage, "首页");
            CpPage.enter(cpPage);
        } else if (refUrl != null
                && refUrl.equals("/brand/list/upcomming/v3")) {
            CpPage cpPage = new CpPage(CpPageDefine.PageChannel_beabout_sale);
            CpPage.enter(cpPage);
        } else if (refName != null) {
            // 除开首页、即将开售
            switch (postion) {
                case 1:
                    CpPage cpPage1 = new CpPage(CpPageDefine.PageChannel_one);
                    CpPage.property(cpPage1, getPagePropety(refName));
                    CpPage.enter(cpPage1);
                    break;
                case 2:
                    CpPage cpPage2 = new CpPage(CpPageDefine.PageChannel_two);
                    CpPage.property(cpPage2, getPagePropety(refName));
                    CpPage.enter(cpPage2);
                    break;
                case 3:
                    CpPage cpPage3 = new CpPage(CpPageDefine.PageChannel_three);
                    CpPage.property(cpPage3, getPagePropety(refName));
                    CpPage.enter(cpPage3);
                    break;
                default:
                    CpPage cpPage4 = new CpPage(CpPageDefine.PageChannel_four);
                    CpPage.property(cpPage4, getPagePropety(refName));
                    CpPage.enter(cpPage4);
                    break;
            }
        }
    }

    /**
     * Builds the JSON {"page_name": name} as the statistics property. If put throws, it returns
     * null.
     */
    private String getPagePropety(String chanelName) {
        String propertyString = null;
        JSONObject json = new JSONObject();
        try {
            json.put("page_name", chanelName);

            propertyString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return propertyString;

    }

    /**
     * 切换title
     */
    private void switchTitle(String refName, int action) {
        // An empty name or "首页" shows the default title; any other name is shown as it stands.
        if (!TextUtils.isEmpty(refName)) {
            if (refName.equals("首页")) {
                appTitle.setText("全球特卖");
            } else {
                appTitle.setText(refName);
            }
        } else {
            appTitle.setText("全球特卖");
        }
    }

    /**
     * Dispatches the six actions registered in initBroadcastReceiver. CART_REFRESH is handled
     * after the switch.
     */
    private BroadcastReceiver listRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case ORDER_STAUS_CHANGE:
                        checkOrderStausChange();
                        break;
                    case LIST_REF_ACTION:
                        // All three channel fields are overwritten before the check. If the URL is
                        // empty or the name is "活动", nothing reloads even though the fields have
                        // changed.
                        refUrl = intent.getStringExtra(REF_URL);
                        refName = intent.getStringExtra(REF_NAME);
                        refPosition = intent.getIntExtra(REF_POSITION, 0);
                        if (!TextUtils.isEmpty(refUrl)
                                && !refName.equals("活动")) {
                            SimpleProgressDialog.show(MainActivity.this);
                            getData();
                            onCpPage(refUrl, refName, refPosition);
                        }
                        break;
                    // Hides the cart view. onResume, onStart and CART_REFRESH bring it back
                    // through showCartView.
                    case "Aciton_Cartview_Timout":
                        // 购物车超时，隐藏购物车视图
                        if (mCartView != null) {
                            mCartView.setVisibility(View.GONE);
                        }
                        break;
                    // Redraws the list so the rows refresh after an image load error.
                    case "CustomLoadingImageViewError":
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "api_token_error":// 处理token过期事件
                        disposeTokenInvalid();
                        break;
                }

                // Checked outside the switch, and only when the cart view exists.
                if (action.equals(CartActionConstants.CART_REFRESH)
                        && mCartView != null) {
                    mCartView.showCartView();
                }
            }
        }
    };

    /**
     * The status is stored in preferences under the current user id. "1" shows the badge; any
     * other value, or no value, hides it.
     */
    private void checkOrderStausChange() {
        String userId = UserEntityKeeper.readAccessToken().getUserId();
        String status = PreferencesUtils.getStringByKey(MainActivity.this,
                userId);
        if (status != null && status.equals("1")) {
            ViewUtils.setViewVisible(header_order_staus_icon);
        } else {
            ViewUtils.setViewGone(header_order_staus_icon);
        }
    }

    /**
     * 回调处理相关Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 103 returns the right-button result, a feedback web view opens with request
        // code 105.
        if (requestCode == 103
                && resultCode == WebViewActivity.RESULT_RIGHT_BUTTON_CLICKED) {
            StartWebViewActivityUtils.startLoadWebView(MainActivity.this,
                    WebViewConfig.WEB_VIEW_TELL_US, "请告诉我们",
                    105,
                    CpPageDefine.PageComments);
        }
    }

    /**
     * 处理token失效
     */
    private void disposeTokenInvalid() {
        // Logs out first, then shows a centered, untitled dialog with a transparent background.
        // The confirm button dismisses the dialog and starts a login check whose callback ignores
        // the result.
        AccountHelper.getInstance().logout(this);
        View tipsLayout = View.inflate(this, R.layout.relogin_prompt_dialog,
                null);
        final Dialog mDialog = new Dialog(this);
        tipsLayout.findViewById(R.id.tv_dialog_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        AccountHelper.getInstance().checkLogin(
                                MainActivity.this,
                                new AccountHelper.AccountCallback() {

                                    @Override
                                    public void UserInfo(boolean isLogin,
                                            AccountHelper.UserInfo userinfo) {

                                    }
                                });
                    }
                });
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setBackgroundDrawableResource(
                R.color.color_transparent);
        mDialog.setContentView(tipsLayout);
        mDialog.show();
    }

    private void initBroadcastReceiver() {
        // Any action added to onReceive must also be listed here, or it will never be delivered.
        LocalBroadcasts.registerLocalReceiver(listRefreshReceiver,
                LIST_REF_ACTION, ORDER_STAUS_CHANGE,
                "Aciton_Cartview_Timout",
                "CustomLoadingImageViewError",
                CartActionConstants.CART_REFRESH,
                "api_token_error");
    }

    private void cancelBroadcastReceiver() {
        LocalBroadcasts.unregisterLocalReceiver(listRefreshReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the cart view before normal dispatch, including touches that child
        // views later consume.
        mCartView.handleTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
