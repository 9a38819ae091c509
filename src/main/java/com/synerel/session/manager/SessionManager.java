/*
 * Process-wide singleton that decides, per requested session type, whether the stored user can be
 * returned at once or a login, registration or third-party flow must start. useSession keeps one
 * pending SessionCallback. Flows that finish later call sessionCallback, which passes the freshly
 * read stored user to that callback and clears it. While a callback is pending, further useSession
 * calls get the stored user directly and start no flow. The constructor pushes endpoint paths and
 * platform credentials into static config, and logout notifies the listeners, clears the stored
 * user and broadcasts LOGOUT.
 */
package com.synerel.session.manager;

import android.content.Context;
import android.content.Intent;

import com.synerel.base.BaseConfig;
import com.synerel.base.LocalBroadcasts;
import com.synerel.session.activity.HitaoRegisterActivity;
import com.synerel.session.activity.LoginActivity;
import com.synerel.session.config.Config;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.otherplatform.manager.OtherManager;
import com.synerel.session.utils.UserEntityKeeper;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionManager {
    private static SessionManager instance = new SessionManager();
    /**
     * Type codes for useSession. VIP, VIP_REGISTER, WEIXIN and WEIBO are also compared with the
     * stored user's type.
     */
    public static final int TEMP = 100;
    public static final int REGISTER = 1000;
    public static final int VIP = 2000;
    public static final int VIP_REGISTER = 2100;
    public static final int WEIXIN = 3000;
    public static final int WEIBO = 4000;
    /**
     * Filled by registLogoutListener in call order; a duplicate is notified once per entry, and
     * this class removes none.
     */
    private ArrayList<LogoutListener> register;
    private SessionCallback mSessionCallback;
    public static final String LOGOUT = "session_logout";

    private SessionManager() {
        register = new ArrayList<LogoutListener>();
        HashMap<String, String> config = new HashMap<String, String>();
        // The paths below are relative endpoint names; base_url is the session domain with
        // /neptune/ appended.
        config.put("base_url", BaseConfig.SESSION_DOMAIN + "/neptune/");
        config.put("login", "user/login/v1");
        config.put("register", "user/register/v1");
        config.put("login_thrid", "user/thrid_login/v1");
        config.put("get_verify", "user/password/get_reset_verification_code/v1");
        config.put("password_reset", "user/password/reset/v1");
        config.put("secure_check", "user/secure_check/v1");
        config.put("weibo_app_key", "");
        config.put("weixin_app_id", "YOUR_WEIXIN_APP_ID");
        config.put("weixin_app_secret", "YOUR_WEIXIN_APP_SECRET");
        // api_key and api_secret are absent here, so their Config fields stay empty unless a later
        // setConfig supplies them.
        setConfig(config);
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Only a call with a non-null callback while nothing is pending enters the switch. That
     * callback becomes pending. It is cleared at once when the stored user already fits the type;
     * otherwise it waits for sessionCallback. Example: for WEIBO, a stored type of 4000 returns
     * the entity immediately, while a stored type of 0 starts the Weibo login and waits.
     */
    public synchronized void useSession(Context mContext, int type,
            SessionCallback callback) {
        if (mSessionCallback == null && callback != null) {
            mSessionCallback = callback;
            if (mContext != null) {
                UserEntity entity = UserEntityKeeper.readAccessToken(mContext);
                int sessionType = entity.getType();
                switch (type) {
                case TEMP:
                    // Both branches deliver the stored user at once: type 0 goes through
                    // sessionCallback, which re-reads storage and clears the pending callback, and
                    // any other type is passed directly.
                    if (sessionType == 0) {
                        sessionCallback(mContext);
                    } else {
                        callback.callback(entity);
                        mSessionCallback = null;
                    }
                    break;
                case REGISTER:
                    // Opens registration even when a user is stored; the callback stays pending
                    // until sessionCallback or logout clears it.
                    Intent mIntent = new Intent(mContext,
                            HitaoRegisterActivity.class);
                    mContext.startActivity(mIntent);
                    break;
                case VIP:
                    if (entity.isLogin()) {
                        // The stored user is already logged in, so it is returned and the pending
                        // callback is cleared.
                        callback.callback(entity);
                        mSessionCallback = null;
                    } else {
                        // A stored user who is not logged in but has type VIP is still returned;
                        // any other type opens LoginActivity and leaves the callback pending.
                        if (sessionType == VIP) {
                            callback.callback(entity);
                            mSessionCallback = null;
                        } else {
                            Intent mIntent_VIP = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(mIntent_VIP);
                        }
                    }
                    break;
                case VIP_REGISTER:
                    if (entity.isLogin()) {
                        callback.callback(entity);
                        mSessionCallback = null;
                    } else {
                        if (sessionType == VIP_REGISTER) {
                            callback.callback(entity);
                            mSessionCallback = null;
                        } else {
                            Intent mIntent_VIP = new Intent(mContext,
                                    HitaoRegisterActivity.class);
                            mContext.startActivity(mIntent_VIP);
                        }
                    }
                    break;
                case WEIXIN:
                    // A user stored by an earlier WeChat login is reused; otherwise OtherManager
                    // starts WeChat authorisation, and its outcome calls sessionCallback.
                    if (sessionType == WEIXIN) {
                        callback.callback(entity);
                        mSessionCallback = null;
                    } else {
                        OtherManager.getInstance().login(mContext, OtherManager.WEIXIN);
                    }
                    break;
                case WEIBO:
                    if (sessionType == WEIBO) {
                        callback.callback(entity);
                        mSessionCallback = null;
                    } else {
                        OtherManager.getInstance().login(mContext, OtherManager.WEIBO);
                    }
                    break;
                }
            }
        } else if (callback != null) {
            // A request is already pending, so this caller gets the stored user immediately and
            // the pending callback is left alone; a null callback is ignored.
            callback.callback(UserEntityKeeper.readAccessToken(mContext));
        }
    }

    /**
     * Listeners run before storage is cleared, so they still see the user's fields. Any pending
     * callback is then dropped without being called.
     */
    public void logout(Context context) {
        UserEntity entity = UserEntityKeeper.readAccessToken(context);
        for (LogoutListener listener : register) {
            listener.onLogout(entity);
        }
        UserEntityKeeper.clear(context);
        LocalBroadcasts.sendLocalBroadcast(LOGOUT);
        mSessionCallback = null;
    }

    public void registLogoutListener(LogoutListener registerObject) {
        register.add(registerObject);

    }

    private void resetSessionCallback() {
        mSessionCallback = null;
    }

    /**
     * Completion hook for the flows that useSession starts: it hands the stored user to the
     * pending callback and clears it, so a second call does nothing.
     */
    public void sessionCallback(final Context mContext) {
        if (mSessionCallback != null) {
            mSessionCallback.callback(UserEntityKeeper
                    .readAccessToken(mContext));
            resetSessionCallback();
        }
    }

    /**
     * Each recognised key is copied only when present: an absent key keeps the current value, an
     * empty string overwrites it, and unknown keys are ignored. Example: a map holding only login
     * changes Config.LOGIN alone.
     */
    public void setConfig(HashMap<String, String> config) {
        String value = config.get("api_key");
        if (value != null) {
            Config.API_KEY = value;
        }
        value = config.get("api_secret");
        if (value != null) {
            Config.API_SECRET = value;
        }
        value = config.get("base_url");
        if( value != null ) {
            Config.BASE_URL = value;
        }
        
        value = config.get("login");
        if (value != null) {
            Config.LOGIN = value;
        }
        value = config.get("register");
        if (value != null) {
            Config.REGISTER = value;
        }
        value = config.get("login_thrid");
        if (value != null) {
            Config.LOGIN_THRID = value;
        }
        
        value = config.get("get_verify");
        if (value != null) {
            Config.GET_VERIFY = value;
        }
        value = config.get("password_reset");
        if (value != null) {
            Config.PASSWORD_RESET = value;
        }
        
        value = config.get("secure_check");
        if (value != null) {
            Config.SECURE_CHECK = value;
        }
        
        value = config.get("weibo_app_key");
        if( value != null ) {
            com.synerel.session.otherplatform.weibo.Constants.APP_KEY = value;
        }
        
        value = config.get("weixin_app_id");
        if( value != null ) {
            com.synerel.session.otherplatform.weixin.Constants.APP_ID = value;
        }
        
        value = config.get("weixin_app_secret");
        if( value != null ) {
            com.synerel.session.otherplatform.weixin.Constants.APP_SECRET = value;
        }
    }
}
