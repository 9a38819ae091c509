/*
 * A static facade over the controller from SessionCreator. Login and registration both go through
 * useSession and differ only in the integer passed. The current user is read from UserEntityKeeper
 * rather than from the controller.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 会话对外入口
 */
public class Session {

    /**
     * 以登录方式使用会话：已登录时立即回调，否则打开登录界面，关闭时回调
     */
    public static void startNormalLogin(Context context, SessionCallback sessionCallback) {
        SessionCreator.getSessionController().useSession(context, 2000, sessionCallback);
    }

    /**
     * 以注册方式使用会话
     */
    public static void startRegister(Context context, SessionCallback sessionCallback) {
        // Same call as startNormalLogin. Only the mode value differs.
        SessionCreator.getSessionController().useSession(context, 1000, sessionCallback);
    }

    public static boolean isLogin() {
        return SessionCreator.getSessionController().isLogin();
    }

    /**
     * 当前用户，未登录时 type 为 0（不为 null）
     */
    public static UserEntity getUserEntity() {
        return UserEntityKeeper.readAccessToken();
    }

    public static void logout() {
        SessionCreator.getSessionController().logout();
    }
}
