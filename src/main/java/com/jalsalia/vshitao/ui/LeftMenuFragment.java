/*
 * Drives the left-side menu: it inflates the menu list and the login and register buttons, loads
 * the menu entries through the fragment's async action mechanism, and keeps the buttons and the
 * user name row in step with the session. Login, logout and register broadcasts refresh only the
 * user area, while a REF_HOMLIPS broadcast reloads the menu. onProcessData swaps in a new list
 * only when compareList finds a difference. Order count changes from OrderHelper are saved per
 * user, rebroadcast and redrawn, and the receiver and order listener registered during
 * onActivityCreated are removed in onDestroy.
 */
package com.jalsalia.vshitao.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.exception.NotConnectionException;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.LvMenuItem;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.OrderHelper;
import com.jalsalia.vshitao.ui.common.BaseFragment;
import com.jalsalia.vshitao.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends BaseFragment implements OrderHelper.IOrderEvent {

    /**
     * Local broadcast action that makes this fragment reload its menu list through
     * ACTION_REF_HOMLIPS.
     */
    public final static String REF_HOMLIPS = "REF_HOMLIPS";

    private View mRootView;

    protected ListView menuListView;
    protected Button loginBtn;
    protected Button registeBtn;
    protected TextView menuTip;

    /**
     * The same list instance is handed to the adapter and then cleared and refilled in place by
     * onProcessData, rather than replaced.
     */
    private List<LvMenuItem> menuItemList = new ArrayList<LvMenuItem>();

    // 登陆与注册的时候都传递true
    public static boolean goUserCenter = false;
    public static boolean goOrderList = false;

    /**
     * Created once in initData, or in onProcessData if still missing; updateUserInfo dereferences
     * it, so it must exist before any refresh of the user area.
     */
    private LeftMenuListAdapter1 adapter;

    private boolean isFristLoading = true;

    public LeftMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_leftmenu, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView runs first because initListener and initData use the views it looks up;
        // initData runs last and starts the first menu load.
        super.onActivityCreated(savedInstanceState);
        initView(mRootView);
        initListener();
        initBroadcast();
        initData(mRootView, savedInstanceState);
    }

    protected void initView(View rootView) {
        menuListView = (ListView) rootView.findViewById(R.id.leftmenu_list);
        loginBtn = (Button) rootView.findViewById(R.id.leftmenu_login_btn);
        registeBtn = (Button) rootView.findViewById(R.id.leftmenu_registe_btn);
        menuTip = (TextView) rootView.findViewById(R.id.leftmenu_tips);
    }

    protected void initData(View rootView, Bundle savedInstanceState) {
        // The adapter is built and bound only once; later calls reuse it and just start a fresh
        // fetch with ACTION_GET_HOMLIPS.
        if (adapter == null) {
            adapter = new LeftMenuListAdapter1(getActivity(), menuItemList);
            menuListView.setAdapter(adapter);
        }
        async(ACTION_GET_HOMLIPS);
    }

    protected void initBroadcast() {
        // Listens for login, logout, register success and REF_HOMLIPS, and also subscribes to
        // order count changes; onDestroy undoes both registrations.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        intentFilter.addAction(SessionActionConstants.SESSION_LOGOUT);
        intentFilter.addAction(SessionActionConstants.SESSION_REGISTER_SUCCESS);
        intentFilter.addAction(REF_HOMLIPS);
        LocalBroadcasts.registerLocalReceiver(localReceview, intentFilter);
        OrderHelper.getInstance().registerListener(this);
    }

    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    protected void initListener() {
        // One listener serves both buttons and picks the flow by view id.
        View.OnClickListener btnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.leftmenu_login_btn:
                        // The flag is raised before the login flow starts and cleared in its
                        // callback, whether or not login succeeded.
                        LeftMenuFragment.goUserCenter = true;
                        AccountHelper.getInstance().checkLogin(getActivity(), new AccountHelper
                                .AccountCallback() {
                            @Override
                            public void UserInfo(boolean isLogin, final AccountHelper.UserInfo
                                    userInfo) {
                                // Only a successful login switches the buttons off and shows the
                                // user name.
                                if (isLogin) {
                                 updateUserInfo();
                                }
                                LeftMenuFragment.this.goUserCenter = false;
                            }
                        });
                        break;
                    case R.id.leftmenu_registe_btn:
                        // Same pattern as login: the flag is raised for the register flow and
                        // cleared in its callback regardless of the outcome.
                        LeftMenuFragment.goUserCenter = true;
                        AccountHelper.getInstance().doRegister(getActivity(), new
                                AccountHelper.AccountCallback() {
                                    @Override
                                    public void UserInfo(boolean isLogin, final AccountHelper
                                            .UserInfo userInfo) {
                                        if (isLogin) {
                                            updateUserInfo();
                                        }
                                        LeftMenuFragment.this.goUserCenter = false;
                                    }
                                });
                        break;
                }
            }
        };

        loginBtn.setOnClickListener(btnClick);
        registeBtn.setOnClickListener(btnClick);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initBroadcast so that neither the receiver nor the order listener outlives
        // the fragment.
        LocalBroadcasts.unregisterLocalReceiver(localReceview);
        OrderHelper.getInstance().unregisterListener(this);
    }

    private BroadcastReceiver localReceview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the equals call below, which would fail on a missing action.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Only REF_HOMLIPS reloads the menu; the other registered actions (login, logout,
            // register) just refresh the user area.
            if (intent.getAction().equals(REF_HOMLIPS)) {
                async(ACTION_REF_HOMLIPS);
            } else {
                updateUserInfo();
            }
        }
    };

    /**
     * Both action codes fetch the same list and are handled identically; only the label of the
     * first load differs from a refresh.
     */
    static final int ACTION_GET_HOMLIPS = 901;
    static final int ACTION_REF_HOMLIPS = 902;

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object object = null;
        switch (action) {
            case ACTION_GET_HOMLIPS:
            case ACTION_REF_HOMLIPS:
                // Any failure, NotConnectionException included, leaves this method unchanged and
                // is not turned into a null result.
                try {
                    ArrayList<LvMenuItem> result = DataService.getInstance(getActivity())
                            .getHomelipsList();
                    object = result;
                } catch (NotConnectionException e) {
                    throw e;
                } catch (Exception e) {
                    throw e;
                }
                break;
        }
        // Any action other than the two menu actions yields null.
        return object;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
        switch (action) {
            case ACTION_GET_HOMLIPS:
            case ACTION_REF_HOMLIPS:
                // Rebuilds only when the contents differ. On the first load menuItemList is empty,
                // so compareList returns false and the fetched entries are copied in; a later
                // refresh returning the same 5 entries field for field returns true and leaves the
                // list, adapter and user area untouched.
                if (!compareList(menuItemList, (List<LvMenuItem>) data)) {
                    menuItemList.clear();
                    menuItemList.addAll((List<LvMenuItem>) data);
                    if (adapter == null) {
                        adapter = new LeftMenuListAdapter1(getActivity(), menuItemList);
                        menuListView.setAdapter(adapter);
                    } else {
                        adapter.updateHomelipsList(menuItemList);
                        adapter.notifyDataSetChanged();
                    }
                    // Reapplies the session state and user name to the adapter after the entries
                    // change.
                    updateUserInfo();
                }
                break;
        }

    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        super.onException(action, exception, params);
    }

    /**
     * When logged in, hides both buttons and the tip, refreshes the account info from the session
     * user, and pushes that user name into the adapter. When logged out, shows them again and
     * labels the row with the fixed text "个人中心". In both branches the adapter must already exist.
     */
    private void updateUserInfo() {
        if (Session.isLogin()) {
            ViewUtils.setViewGone(loginBtn);
            ViewUtils.setViewGone(registeBtn);
            ViewUtils.setViewGone(menuTip);
            AccountHelper.getInstance().updateUserInfo(getActivity(), Session.getUserEntity(), true);
            String name = AccountHelper.getInstance().getUserInfo().userName;
            adapter.updateUserName(name);
            adapter.notifyDataSetChanged();
        } else {
            ViewUtils.setViewVisible(loginBtn);
            ViewUtils.setViewVisible(registeBtn);
            ViewUtils.setViewVisible(menuTip);
            adapter.updateUserName("个人中心");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when both lists are non-null, non-empty, of equal size, and match pairwise
     * by index. A null or empty list on either side, or a length mismatch, counts as different: an
     * empty list against 3 entries gives false. Order matters, so the same entries in a different
     * order also count as different.
     */
    private boolean compareList(List<LvMenuItem> list1, List<LvMenuItem> list2) {
        boolean flag = true;

        if (list1 == null || list2 == null || list1.isEmpty() || list2.isEmpty() ||
                list1.size() != list2.size()) {
            return false;
        }
        LvMenuItem hl1;
        LvMenuItem hl2;
        for (int i = 0; i < list1.size(); i++) {
            hl1 = list1.get(i);
            hl2 = list2.get(i);
            // Each entry must match on name, icon URL and link URL; the first mismatch ends the
            // scan.
            if (StringHelper.isDiff(hl1.menuName, hl2.menuName) ||
                    StringHelper.isDiff(hl1.menuIconUrl, hl2.menuIconUrl) ||
                    StringHelper.isDiff(hl1.menuUrl, hl2.menuUrl)) {
                flag = false;
                break;
            }
            // Advertisement fields are compared only when both entries carry an advertisement; if
            // either is null, that pair is judged on the three menu fields alone.
            if (hl1.advertisement != null && hl2.advertisement != null) {
                if (StringHelper.isDiff(hl1.advertisement.linkValue, hl2.advertisement.linkValue) ||
                        StringHelper.isDiff(hl1.advertisement.linkType, hl2.advertisement.linkType)
                        ||
                        StringHelper.isDiff(hl1.advertisement.adTitle, hl2.advertisement.adTitle) ||
                        StringHelper.isDiff(hl1.advertisement.adPicUrl, hl2.advertisement.adPicUrl)
                                ||
                        StringHelper.isDiff(hl1.advertisement.bannerId, hl2.advertisement
                                .bannerId)) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onOrderNumberChange(int unPaidNum, int unRecvNum, int allNum) {
        PreferencesUtils.addConfigInfo(getActivity(), UserEntityKeeper.readAccessToken()
                .getUserId(), "1");
        Intent intent = new Intent();
        intent.setAction("ORDER_STAUS_CHANGE");
        LocalBroadcasts.sendLocalBroadcast(intent);

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the class name of the top activity in the most recent running task
     * contains "MainActivity"; any class whose name includes that text also matches.
     */
    private boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context
                .ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("MainActivity")) {
            isTop = true;
        }
        return isTop;
    }
}
