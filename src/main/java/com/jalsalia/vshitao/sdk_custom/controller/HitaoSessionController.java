/*
 * Logs a user in through the session manager and announces the result app-wide. login copies its
 * arguments and the SDK-wide source into a LoginParam. The wrapping callback sends a local success
 * or failure broadcast before it passes the result to the caller's callback, so broadcast
 * listeners hear of it first.
 */
package com.jalsalia.vshitao.sdk_custom.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.request.LoginParam;

public class HitaoSessionController extends SessionController {
    @Override
    public void login(String userName, String passWord, String sessionId, String captchaCode,
            final VipAPICallback callBack) {
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = passWord;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();
        mSessionManager.login(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object object) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                // callBack is used without a null check, so callers must pass one.
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(error);
            }

        });
    }
}
