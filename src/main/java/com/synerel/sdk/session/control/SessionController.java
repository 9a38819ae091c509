/*
 * Public entry point for session operations. Request methods build a param object and hand it to
 * the SessionManager obtained from SessionCreator. register, login and otherLogin also add
 * SessionSupport.getSource() and wrap the callback so that a local broadcast goes out before the
 * caller is notified. The start methods delegate screen navigation to ISessionFlow. useSession
 * keeps at most one pending SessionCallback with its type and starts the matching flow when the
 * stored login does not satisfy it; sessionCallback(type) later delivers the stored UserEntity and
 * clears that pending state. Login state comes from the type of the entity read from
 * UserEntityKeeper, where 0 means not logged in and 100 means temporary login.
 */
package com.synerel.sdk.session.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.control.flow.ISessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;

/**
 * 功能描述：对外Session Control层
 */
public class SessionController {

    /**
     * 操作管理
     */
    protected SessionManager mSessionManager = SessionCreator.getSessionManager();

    /**
     * 流程管理
     */
    protected ISessionFlow mSessionFlow = SessionCreator.getSessionFlow();

    /**
     * 会话回调
     */
    protected SessionCallback mSessionCallback;

    /**
     * 会话回调类型
     */
    protected int mType;

    /**
     * 功能描述：注册
     *
     * @param userName    用户名
     * @param passWord    密码
     * @param gender      性别
     * @param sessionId   fds验证的sessionId
     * @param captchaCode fds的验证码
     * @param callBack    回调函数
     */
    public void register(final String userName, final String passWord, final int gender, String sessionId, String captchaCode, final VipAPICallback callBack) {
        RegistParam param = new RegistParam();
        param.userName = userName;
        param.password = passWord;
        param.gender = gender;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();
        // Only success is broadcast here; a failed registration reaches the caller without any
        // local broadcast, unlike login.
        mSessionManager.register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }
        });
    }

    /**
     * 功能描述：登录
     *
     * @param userName    用户名
     * @param passWord    密码
     * @param sessionId   fds验证的sessionId
     * @param captchaCode fds的验证码
     * @param callBack    回调函数
     */
    public void login(final String userName, final String passWord, String sessionId, String captchaCode, final VipAPICallback callBack) {
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = passWord;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();
        // The broadcast is sent before the caller's callback runs, so broadcast receivers and the
        // caller may observe the result in either order depending on delivery.
        mSessionManager.login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }
        });
    }

    /**
     * 功能描述：第三方登录
     *
     * @param loginType
     * @param thridUserId
     * @param thridAccessToken
     * @param callBack
     */
    public void otherLogin(String loginType, String thridUserId, String thridAccessToken, final VipAPICallback callBack) {
        OtherLoginParam param = new OtherLoginParam();
        param.loginType = loginType;
        param.thridUserId = thridUserId;
        param.thridAccessToken = thridAccessToken;
        param.source = SessionSupport.getSource();
        // Third-party login sends the same success and failure actions as password login, so
        // receivers cannot tell the two apart from the action alone.
        mSessionManager.otherLogin(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }
        });
    }


    /**
     * 功能描述：找回密码，获取验证码
     *
     * @param userName 用户名
     * @param callBack 回调函数
     */
    public void getPWResetVerifyCode(String userName, final VipAPICallback callBack) {
        GetPWResetVerifyCodeParam param = new GetPWResetVerifyCodeParam();
        param.userName = userName;
        // The caller's callback is passed straight through, so no broadcast is sent for this
        // request or for the reset and secure-check requests below.
        mSessionManager.getPWResetVerifyCode(param, callBack);
    }

    /**
     * 功能描述：找回密码
     *
     * @param verify               验证码
     * @param resetPasswordToken   重置密码的key
     * @param newPassword          重置的密码
     * @param callBack             回调函数
     */
    public void resetPassWord(String verify, String resetPasswordToken, String newPassword, final VipAPICallback callBack) {
        ResetPWParam param = new ResetPWParam();
        param.verify = verify;
        param.resetPasswordToken = resetPasswordToken;
        param.newPassword = newPassword;
        mSessionManager.resetPassWord(param, callBack);
    }

    /**
     * 功能描述：fds验证
     *
     * @param checkType 场景类型(REGISTER或LOGIN)
     * @param callBack  回调函数
     */
    public void secureCheck(String checkType, final VipAPICallback callBack) {
        SecureCheckParam param = new SecureCheckParam();
        param.checkType = checkType;
        // FDSView calls this with its own REGISTER or LOGIN type and reads the SecureCheckResult
        // from the callback.
        mSessionManager.secureCheck(param, callBack);
    }

    /**
     * 功能描述：启动临时登录
     */
    public void startTempLogin() {
        mSessionFlow.enterTempLogin();
    }

    /**
     * 功能描述：启动正常登录
     *
     * @param context 上下文
     */
    public void startNormalLogin(Context context) {
        mSessionFlow.enterNormalLogin(context);
    }

    /**
     * 功能描述：启动微信登录
     *
     * @param context 上下文
     */
    public void startWeiXinLogin(Context context) {
        mSessionFlow.enterWeiXinLogin(context);
    }

    /**
     * 功能描述：启动微博登录
     *
     * @param context 上下文
     */
    public void startWeiBoLogin(Context context) {
        mSessionFlow.enterWeiBoLogin(context);
    }

    /**
     * 功能描述：启动注册
     *
     * @param context 上下文
     */
    public void startRegister(Context context) {
        mSessionFlow.enterRegister(context);
    }

    /**
     * 功能描述：启动找回密码
     *
     * @param context 上下文
     */
    public void startFindPassword(Context context) {
        mSessionFlow.enterFindPassword(context);
    }

    /**
     * 功能描述：会话操作统一入口
     *
     * @param type            会话类型
     * @param sessionCallback 会话回调
     */
    public synchronized void useSession(Context context, int type, SessionCallback sessionCallback) {
        // Only a non-null callback arriving while none is pending becomes the pending one. While
        // one is pending, a later caller is answered at once with the currently stored entity and
        // starts no flow. A null callback does nothing.
        if (this.mSessionCallback == null && sessionCallback != null) {
            this.mSessionCallback = sessionCallback;
            this.mType = type;
            UserEntity userEntity = UserEntityKeeper.readAccessToken();
            // Example: with stored type 100 (temporary), a request of type 2000 starts normal
            // login, but a request of type 100 is satisfied at once through sessionCallback(100).
            final int loginType = userEntity.getType();
            // 未登录，或仅临时登录而请求的不是临时会话时，进入对应流程
            if (loginType == 0 || (loginType == 100 && type != 100)) {
                // Types that match no case, including find-password, start no flow but stay
                // pending. Later callers are then answered immediately until sessionCallback is
                // called with that type or logout clears the pending callback.
                switch (type) {
                    case 100:
                        startTempLogin();
                        break;
                    case 2000:
                        startNormalLogin(context);
                        break;
                    case 4000:
                        startWeiBoLogin(context);
                        break;
                    case 3000:
                        startWeiXinLogin(context);
                        break;
                    case 1000:
                        startRegister(context);
                        break;
                    default:
                        break;
                }
            } else {
                // The stored login already satisfies the request, and mType was just set to type,
                // so this delivers the entity and clears the pending state.
                sessionCallback(type);
            }
        } else if (sessionCallback != null) {
            sessionCallback.callback(UserEntityKeeper.readAccessToken());
        }
    }

    /**
     * 功能描述：注销用户
     */
    public void logout() {
        // Nothing happens when the stored type is 0; otherwise the stored entity and the pending
        // callback are cleared before the logout broadcast goes out.
        if (isLogin()) {
            UserEntityKeeper.clear();
            mSessionCallback = null;
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    /**
     * 功能描述：触发会话回调
     *
     * @param type 会话类型
     */
    public void sessionCallback(int type) {
        // A finished flow of a different type leaves the pending callback in place; resetting
        // mType to 0 stops a stale type from matching later.
        if (mSessionCallback != null && (mType == type)) {
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
            mType = 0;
        }
    }

    /**
     * 功能描述：判断是否登录，包含临时登录
     *
     * @return 是否登录
     */
    public boolean isLogin() {
        UserEntity userEntity = UserEntityKeeper.readAccessToken();
        // Any non-zero type counts as logged in, so a temporary login (type 100) also returns
        // true.
        return userEntity.getType() != 0;
    }

    /**
     * 功能描述：判断是否临时登陆
     *
     * @return 是否临时登录
     */
    public boolean isTemp() {
        UserEntity userEntity = UserEntityKeeper.readAccessToken();
        return userEntity.getType() == 100;
    }
}
