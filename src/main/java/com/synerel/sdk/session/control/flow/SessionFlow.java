/*
 * Default ISessionFlow used by SessionController's start methods. Normal login, register and
 * find-password start their activities with explicit intents on the given context. WeiXin and
 * WeiBo login are delegated to the OtherSessionController singleton. enterTempLogin has an empty
 * body, so useSession's type-100 branch opens no screen.
 */
package com.synerel.sdk.session.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

/**
 * 功能描述：流程操作
 * 
 */
public class SessionFlow implements ISessionFlow {

    @Override
    public void enterTempLogin() {

    }

    @Override
    public void enterNormalLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterWeiXinLogin(Context context) {
            OtherSessionController.getInstance().startWeiXinLogin(context);
    }

    @Override
    public void enterWeiBoLogin(Context context) {
            OtherSessionController.getInstance().startWeiBoLogin(context);
    }

    @Override
    public void enterRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterFindPassword(Context context) {
        Intent intent = new Intent(context, FindPasswordViewActivity.class);
        context.startActivity(intent);
    }

}
