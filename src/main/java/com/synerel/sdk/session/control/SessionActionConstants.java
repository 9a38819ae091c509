/*
 * Action strings for session broadcasts. Receivers filter on these exact values, so changing one
 * breaks any sender or receiver that still uses the old string.
 */
package com.synerel.sdk.session.control;

/**
 * 会话相关本地广播的 action
 */
public interface SessionActionConstants {
    String SESSION_LOGIN_SUCCESS = "com.synerel.sdk.session.LOGIN_SUCCESS";
    String SESSION_LOGIN_FAILURE = "com.synerel.sdk.session.LOGIN_FAILURE";
    String SESSION_LOGOUT = "com.synerel.sdk.session.LOGOUT";
    String SESSION_REGISTER_SUCCESS = "com.synerel.sdk.session.REGISTER_SUCCESS";
    String SESSION_WEIXIN_LOGIN_SUCCESS = "com.synerel.sdk.session.WEIXIN_LOGIN_SUCCESS";
    String SESSION_OTHER_LOGIN_SUCCESS = "com.synerel.sdk.session.OTHER_LOGIN_SUCCESS";
}
