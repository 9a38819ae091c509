/*
 * Mirrors the session SDK's login state in a lazily created singleton. A static flag and a
 * UserInfo copy of the user's id, name, token and secret hold that state. updateUserInfo acts only
 * when the SDK's login state differs from the cached flag. On login it copies the user fields,
 * sets the statistics user id, and refreshes cart and order counts. On logout it empties
 * everything. The login and register screens report back through updateUserInfo and then an
 * AccountCallback.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshitao.common.BaseApplication;

/**
 *
 * 管理全局的登录逻辑
 * 
 */
public class AccountHelper {

    public interface AccountCallback {
        void UserInfo(boolean isLogin, UserInfo info);
    }

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userToken;
        public String userSecret;
        public void reset() {
            userId = "";
            userName = "";
            userToken = "";
            userSecret = "";
        }
    }

    /**
     * Static and starting false, so the first construction with an already logged-in session takes
     * the login branch.
     */
    static boolean mIsLogin = false;
    UserInfo userInfo = new UserInfo();

    private static AccountHelper instance;

    public static AccountHelper getInstance() {
        if (instance == null)
            instance = new AccountHelper();
        return instance;
    }

    /**
     * Fields start as empty strings, then the cached state is synced with the current session
     * through the application context.
     */
    private AccountHelper() {
        userInfo.reset();
        UserEntity userInfo = Session.getUserEntity();
        updateUserInfo(BaseApplication.getAppContext(), userInfo, false);
    }

    /**
     *
     * 登录状态变化时更新UserInfo，登录后刷新购物车和订单数目
     * 
     * @param context
     * @param userInfo
     * @param doCartMerge 未使用
     */
    public void updateUserInfo(Context context, UserEntity userInfo, boolean doCartMerge) {
        boolean isLogin = Session.isLogin();
        // When the state is unchanged nothing is copied, even if the entity passed in differs.
        if (isLogin != mIsLogin) {
            if (isLogin) {
                mIsLogin = true;
                // On login the entity must be non-null, since its getters are called directly.
                this.userInfo.userId = userInfo.getUserId();
                this.userInfo.userToken = userInfo.getUserToken();
                this.userInfo.userName = userInfo.getUserName();
                this.userInfo.userSecret = userInfo.getUserSecret();
                CpConfig.vipruid = this.userInfo.userId;

                // 更新购物车数目
                CartHelper.getInstance().queryCartInfoAsyn(context);
                //更新订单数目
                OrderHelper.getInstance().freshOrderInfo(context);
            } else {
                mIsLogin = false;
                this.userInfo.reset();

                CpConfig.vipruid = null;
            }
        }
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 打开登录界面，并回调登录结果
     * 
     * @param context
     * @param _callback
     */
    public void checkLogin(final Context context, final AccountCallback _callback) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userInfo) {
                // The callback receives the flag after the update, so a login that did not
                // complete reports false with empty fields.
                updateUserInfo(context, userInfo, !mIsLogin);
                _callback.UserInfo(mIsLogin, AccountHelper.this.userInfo);
            }
        });
    }

    public boolean doRegister(final Context context, final AccountCallback _callback){
        Session.startRegister(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userInfo) {
                updateUserInfo(context, userInfo, !mIsLogin);
                _callback.UserInfo(mIsLogin, AccountHelper.this.userInfo);
            }
        });
        // Always returns true at once; the registration outcome arrives only through the callback.
        return true;
    }

    public void logout(Context context) {
        Session.logout();
        // Cleared directly rather than through updateUserInfo, so a later login is seen as a state
        // change and refills the fields.
        mIsLogin = false;
        userInfo.reset();
        CpConfig.vipruid = null;
    }
}
