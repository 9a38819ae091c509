/*
 * Runs Weibo sign-in with no screen of its own. onCreate starts WBAuth; on failure its callback
 * just closes the activity, and on success it logs in to the server through OtherSessionController
 * with the Weibo uid and token. When the server accepts, a local SESSION_OTHER_LOGIN_SUCCESS
 * broadcast lets LoginActivity close too; when it refuses, the status message is shown as a toast.
 * Every path ends in finish(), and onDestroy then reports code 4000 to the session controller.
 * onActivityResult must forward its results to WBAuth, because the authorization result comes back
 * through this activity.
 */
package com.synerel.sdk.session.otherplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weibo.WBAuth;
import com.synerel.sdk.session.otherplatform.weibo.WBAuthCallback;

/**
 * 微博登录：授权后用微博 uid/token 登录，结束时回调 type 4000 的会话
 */
public class WeiBoActivity extends Activity {

    private WBAuth mWBAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWBAuth = new WBAuth(this, new WBAuthCallback() {
            @Override
            public void callback(boolean isSuccess, Oauth2AccessToken accessToken) {
                if (!isSuccess) {
                    finish();
                    return;
                }
                // The progress dialog is hidden in both server callbacks before finish(), so it
                // never outlives the activity.
                SessionSupport.showProgress(WeiBoActivity.this);
                OtherSessionController.getInstance().wbLogin(accessToken.getUid(), accessToken.getToken(),
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                SessionSupport.hideProgress(WeiBoActivity.this);
                                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
                                finish();
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                SessionSupport.hideProgress(WeiBoActivity.this);
                                ToastUtils.showToast(status.getMessage());
                                finish();
                            }
                        });
            }
        });
        mWBAuth.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWBAuth.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after every exit path, including a failed authorization, so the controller receives
        // 4000 even when no login took place.
        SessionCreator.getSessionController().sessionCallback(4000);
    }
}
