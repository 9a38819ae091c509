/*
 * Navigation entry points for the login-related screens. enterTempLogin is the only one that takes
 * no Context.
 */
package com.synerel.sdk.session.control.flow;

import android.content.Context;

/**
 * 功能描述：会话流程接口
 */
public interface ISessionFlow {

    void enterTempLogin();

    void enterNormalLogin(Context context);

    void enterWeiXinLogin(Context context);

    void enterWeiBoLogin(Context context);

    void enterRegister(Context context);

    void enterFindPassword(Context context);
}
