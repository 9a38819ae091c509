/*
 * Runs the user center screen, which shows the login state, order-count badges, a grid of share
 * targets and links to settings, addresses, orders and web pages. onCreate wires each clickable
 * view to onClick, builds the share grid, registers with the shared OrderHelper and a local
 * session receiver, then draws the header and badges. updateUserInfo is the one place that
 * switches the header between the logged-out and logged-in views, and it also requests an order
 * refresh. Session broadcasts and order-count callbacks arrive while the screen is alive, so both
 * are unregistered in onDestroy. onActivityResult chains the help page into a feedback page and
 * sets a flag so the next onStart records no page entry.
 */
package com.jalsalia.vshitao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.helper.OrderHelper;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.ui.share.ShareCurrentApp;
import com.jalsalia.vshitao.ui.share.ShareHelper;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;
import com.jalsalia.vshitao.util.StringUtils;

import java.util.List;

/**
 * One onClick serves every clickable view, switching on its id. OrderHelper.IOrderEvent lets
 * order-count changes from the shared OrderHelper reach the badges.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, OrderHelper.IOrderEvent {

    /**
     * Request codes for startActivityForResult. onActivityResult acts only on the settings and
     * help codes, and on settings only when the result code also equals 101.
     */
    public static final int REQUEST_SHOW_SETTING = 101;
    public static final int REQUEST_SHOW_MANAGE_ADDRESS = 102;
    public static final int REQUEST_SHOW_VIP_HELP = 103;
    public static final int REQUEST_SHOW_ABOUT = 104;
    public static final int REQUEST_PLEASE_TELL_US = 105;

    /**
     * Set when the help page's right button opens the feedback page. The next onStart that runs
     * while CpFrontBack.isWake() is true then skips one page-enter record and clears the flag.
     */
    private boolean skipPageOnce = false;

    /**
     * Stays true until an order refresh has been requested for the current login. It is reset on
     * logout so the next login calls freshOrderInfo again.
     */
    boolean needUpdateOrderInfo = true;

    TextView unpaidNumber_TV;
    TextView unreceiveNumber_TV;

    ViewGroup welcomeLayout;
    ViewGroup actionListLayout;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen and finishes this activity rather than returning to the
        // activity below; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.goToHome(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_main);
        View v = findViewById(R.id.setting);
        if (v != null) {
            v.setOnClickListener(this);
        }

        // Both layout groups are cast and used without a null check, so the layout must contain
        // both ids; only the buttons inside them are optional.
        welcomeLayout = (ViewGroup) findViewById(R.id.user_center_welcome_layout);
        View button = welcomeLayout.findViewById(R.id.login);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = welcomeLayout.findViewById(R.id.signup);
        if (button != null) {
            button.setOnClickListener(this);
        }

        actionListLayout = (ViewGroup) findViewById(R.id.user_center_action_list_layout);
        button = actionListLayout.findViewById(R.id.manage_address_item);
        if (button != null) {
            button.setOnClickListener(this);
        }

        unpaidNumber_TV = (TextView)findViewById(R.id.user_center_unpaid_number_TV);
        unreceiveNumber_TV = (TextView)findViewById(R.id.user_center_unreceiver_number_TV);
        // Hides both badges before any counts are known.
        onOrderNumberChange(0, 0, 0);

        findViewById(R.id.user_center_unpain_layout).setOnClickListener(this);
        findViewById(R.id.user_center_unreceive_layout).setOnClickListener(this);
        findViewById(R.id.user_center_all_order_layout).setOnClickListener(this);

        findViewById(R.id.user_center_about_rlt).setOnClickListener(this);
        findViewById(R.id.user_center_vip_help_rlt).setOnClickListener(this);

        initShare();
        OrderHelper.getInstance().registerListener(this);
        // Runs before the cached counts are read on the next line, so any logout reset it performs
        // happens first.
        updateUserInfo();
        
        // The -1 total has no effect because initOrderNumber shows only the unpaid and unreceived
        // counts.
        initOrderNumber(Order.getUnPaidNumber(), Order.getUnReceiverNumber(), -1);
        initBroadcast();
    }

    @Override
    protected void onStart() {
        // When isWake() is false the flag is left untouched, so the skip carries over to a later
        // start.
        if (CpFrontBack.isWake()) {
            if (skipPageOnce == false) {
                CpPage page = new CpPage(CpPageDefine.UserCenter);
                CpPage.enter(page);
            } else {
                skipPageOnce = false;
            }
        }
        super.onStart();
    }

    /**
     * With no share targets the whole share section is hidden and the method returns early, which
     * also avoids dividing by zero below.
     */
    void initShare() {
        List<ShareHelper.ShareApp> resolveInfos = ShareHelper.getShareAppsWithUnInstailInfo(this);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            findViewById(R.id.user_center_share_layout).setVisibility(View.GONE);
            return;
        }

        LinearLayout shareTargetList_V = (LinearLayout) findViewById(R.id.user_center_share_icons);
        int num_one_line = 4;
        if (resolveInfos.size() < num_one_line) {
            num_one_line = resolveInfos.size();
        }
        // Ceiling division: 6 apps give 4 per row and (6+3)/4 = 2 rows, 4 then 2; 3 apps give 3
        // per row and (3+2)/3 = 1 row.
        int line = (resolveInfos.size() + num_one_line - 1) / num_one_line;

        LayoutInflater inflater = LayoutInflater.from(mMainActivity);
        mMainActivity.getPackageManager();

        // Each cell takes an equal share of the screen width, screenWidth/4 for four or more apps,
        // so a short last row keeps the same cell size.
        int count = 0, width = AppConfig.screenWidth / num_one_line;
        for (int i = 0; i < line; i++) {
            LinearLayout row = new LinearLayout(mMainActivity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(params);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < num_one_line; j++) {
                // Stops filling the final row once every app has been placed.
                if (count >= resolveInfos.size()) {
                    break;
                }
                ShareHelper.ShareApp info = resolveInfos.get(count);
                CharSequence title = info.label;
                Drawable icon = info.icon;
                count++;
                LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.share_item, null);
                params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = width;
                convertView.setLayoutParams(params);
                TextView tv = (TextView) convertView.findViewById(R.id.share_item_text);
                tv.setText(title);
                ImageView imageview = (ImageView) convertView.findViewById(R.id.share_item_icon);
                imageview.setImageDrawable(icon);
                // The ShareType tag is read back by onItemClickListener to pick the share target.
                convertView.setTag(info.type);
                convertView.setOnClickListener(onItemClickListener);
                row.addView(convertView);
            }
            shareTargetList_V.addView(row);
        }
    }

    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ShareHelper.ShareType type = (ShareHelper.ShareType) v.getTag();
            ShareCurrentApp shareContent = new ShareCurrentApp(UserCenterActivity.this, type);
            // Sets the static prefix on ShareCurrentApp before doShare runs, so the share started
            // here carries this screen's prefix.
            ShareCurrentApp.cp_share_info_preffix = "4_0_0";
            ShareHelper.doShare(UserCenterActivity.this, shareContent);
        }
    };

    /**
     * Login success, logout and registration success each trigger updateUserInfo. The receiver is
     * registered in onCreate and removed in onDestroy.
     */
    protected void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        intentFilter.addAction(SessionActionConstants.SESSION_LOGOUT);
        intentFilter.addAction(SessionActionConstants.SESSION_REGISTER_SUCCESS);
        LocalBroadcasts.registerLocalReceiver(localReceview, intentFilter);
    }

    private BroadcastReceiver localReceview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (null != intent && null != intent.getAction()) {
                updateUserInfo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are removed. The singleton OrderHelper would otherwise
        // keep calling back into a destroyed activity.
        LocalBroadcasts.unregisterLocalReceiver(localReceview);
        OrderHelper.getInstance().unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting:
            startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_SHOW_SETTING);
            break;
        case R.id.login:
            // The callback is empty because the header refresh after login comes from the session
            // broadcast handled by localReceview.
            AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {

                }

            });
            break;
        case R.id.signup:
            AccountHelper.getInstance().doRegister(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {

                }

            });
            break;
        case R.id.manage_address_item:
            // The address, unpaid, unreceived and all-order entries proceed only when checkLogin
            // reports a logged-in user. Each then calls updateUserInfo right after starting the
            // target screen.
            AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {
                    if (logined) {
                        Intent intent = new Intent(UserCenterActivity.this, AddressListActivity.class);
                        startActivityForResult(intent, REQUEST_SHOW_MANAGE_ADDRESS);
                        updateUserInfo();
                    }
                }

            });
            break;
        case R.id.user_center_unpain_layout:
            AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {
                    if (logined) {
                        Order.showUnPaidOrder(UserCenterActivity.this);
                        updateUserInfo();
                    }
                }

            });
            break;
        case R.id.user_center_unreceive_layout:
            AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {
                    if (logined) {
                        Order.showUnReceiveOrder(UserCenterActivity.this);
                        updateUserInfo();
                    }
                }

            });
            break;
        case R.id.user_center_all_order_layout:
            AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

                @Override
                public void UserInfo(boolean logined, AccountHelper.UserInfo userInfo) {
                    if (logined) {
                        Order.showOrderAll(UserCenterActivity.this);
                        updateUserInfo();
                    }
                }

            });
            break;
        case R.id.user_center_about_rlt:
            StartWebViewActivityUtils.startLoadWebViewForResult(this, WebViewConfig.WEB_VIEW_ABOUT, "关于唯品会全球特卖",
                    R.drawable.product_detail_share_icon, REQUEST_SHOW_ABOUT, CpPageDefine.PageAboutUs);
            break;

        case R.id.user_center_vip_help_rlt:
            StartWebViewActivityUtils.startLoadWebViewForResult(this, WebViewConfig.WEB_VIEW_VIP_HELP, "唯品客服",
                    R.drawable.wechat, REQUEST_SHOW_VIP_HELP, CpPageDefine.PageAppService);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings signals a change by returning 101 as its result code. This screen then
        // broadcasts an order-status change and refreshes the header.
        if (requestCode == REQUEST_SHOW_SETTING && resultCode == REQUEST_SHOW_SETTING) {
            Intent intent = new Intent();
            intent.setAction("ORDER_STAUS_CHANGE");
            LocalBroadcasts.sendLocalBroadcast(intent);
            updateUserInfo();
        }
        
        // The right button on the help page opens the feedback page. skipPageOnce stops the next
        // onStart from recording a page entry.
        if (requestCode == REQUEST_SHOW_VIP_HELP && resultCode == WebViewActivity.RESULT_RIGHT_BUTTON_CLICKED) {
            skipPageOnce = true;
            StartWebViewActivityUtils.startLoadWebView(this, WebViewConfig.WEB_VIEW_TELL_US, "请告诉我们", REQUEST_PLEASE_TELL_US, CpPageDefine.PageComments);
        }

        if (requestCode == REQUEST_SHOW_ABOUT && resultCode == WebViewActivity.RESULT_RIGHT_BUTTON_CLICKED) {
        }
    }

    /**
     * Builds the header from the Session login state. A logged-in user gets a masked name and a
     * one-time order refresh; a logged-out user gets zeroed badges and a reset Order.
     */
    void updateUserInfo() {
        String username = "";
        boolean logined = false;
        if (Session.isLogin()) {
            // The session broadcasts arrive before the login screen's caller updates AccountHelper.
            AccountHelper.getInstance().updateUserInfo(this, Session.getUserEntity(), false);
            AccountHelper.UserInfo userinfo = AccountHelper.getInstance().getUserInfo();
            username = userinfo.userName;
            logined = true;

            // Limits freshOrderInfo to one call per login, although this method runs on every
            // session broadcast and after each order click.
            if (needUpdateOrderInfo) {
                needUpdateOrderInfo = false;
                OrderHelper.getInstance().freshOrderInfo(this);
            }
        } else {
            // Clears the badges and re-arms the refresh flag, so logging in again fetches fresh
            // counts.
            onOrderNumberChange(0, 0, 0);
            needUpdateOrderInfo = true;
            Order.resetOrder();
        }

        if (welcomeLayout != null) {
            View login = welcomeLayout.findViewById(R.id.login);
            View signup = welcomeLayout.findViewById(R.id.signup);
            TextView userName = (TextView) welcomeLayout.findViewById(R.id.user_name);
            // An empty username leaves the previous text in place, though the name view is still
            // shown when logged in.
            if (username.length() != 0) {
                userName.setText(StringUtils.maskPhoneNum(username));
            }

            // Login and signup buttons show only when logged out, and the name only when logged
            // in.
            login.setVisibility(logined ? View.GONE : View.VISIBLE);
            signup.setVisibility(logined ? View.GONE : View.VISIBLE);

            userName.setVisibility(logined ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onOrderNumberChange(int unpay, int unreceive, int all) {
        initOrderNumber(unpay, unreceive, all);
    }

    /**
     * Shows a badge only for a positive count: unpay 3 shows "3". Zero or negative values make the
     * badge INVISIBLE, which keeps its layout space.
     */
    private void initOrderNumber(int unpay, int unreceive, int all) {
        if (unpay > 0) {
            unpaidNumber_TV.setText("" + unpay);
            unpaidNumber_TV.setVisibility(View.VISIBLE);
        } else {
            unpaidNumber_TV.setVisibility(View.INVISIBLE);
        }

        if (unreceive > 0) {
            unreceiveNumber_TV.setText("" + unreceive);
            unreceiveNumber_TV.setVisibility(View.VISIBLE);
        } else {
            unreceiveNumber_TV.setVisibility(View.INVISIBLE);
        }
    }

}
