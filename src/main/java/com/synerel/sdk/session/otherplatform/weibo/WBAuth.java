/*
 * Obtains a Weibo OAuth token. The constructor loads any token saved by AccessTokenKeeper. start
 * either reports that token at once or runs SSO authorisation, and AuthListener reports the
 * outcome through WBAuthCallback with a tip or error message. The hosting activity must forward
 * onActivityResult here, because the SSO result arrives through authorizeCallBack. logout revokes
 * a still-valid token with LogoutAPI and clears the in-memory copy when the reply confirms it.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WBAuth {

    private Context mContext;

    private Oauth2AccessToken mAccessToken;
    private AuthInfo mWeiboAuth;
    private SsoHandler mSsoHandler;

    private WBAuthCallback mWBAuthCallback;

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // A valid token is saved before the callback fires, so a later WBAuth on the same
            // context starts from it. An invalid one is passed to the callback with false.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);

            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                mWBAuthCallback.callback(true, mAccessToken);
                SessionSupport.showTip(mContext, "授权成功");
            } else {
                mWBAuthCallback.callback(false, mAccessToken);
                SessionSupport.showError(mContext, mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
            }
        }

        /**
         * Cancel and errors both report false with whatever token is held, which may be the
         * invalid token read at construction, or null.
         */
        @Override
        public void onCancel() {
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showTip(mContext, mContext.getString(R.string.session_weibo_auth_cancel_toast));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showError(mContext, mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
        }

    }

    public WBAuth(Context context, WBAuthCallback wbAuthCallback) {
        mContext = context;
        mWBAuthCallback = wbAuthCallback;
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
    }

    public void start() {

        // A saved, unexpired token skips the SSO dialog entirely, and no message is shown.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            mWBAuthCallback.callback(true, mAccessToken);
        } else {
            mWeiboAuth = new AuthInfo(mContext, Constants.APP_KEY, "http://m.shop.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException, but only when no valid token was saved.
            mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());

        }
    }

    public void logout() {
        if (mAccessToken != null && mAccessToken.isSessionValid()) {

            // Only the field is cleared after logout; the copy stored by AccessTokenKeeper stays.
            new LogoutAPI(mAccessToken).logout(mContext, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // With no error, result must equal true (ignoring case). An error_code
                            // of 21317 also clears the token; any other error leaves it.
                            if (obj.isNull("error")) {
                                String value = obj.getString("result");
                                if ("true".equalsIgnoreCase(value)) {    // 注销成功
                                    mAccessToken = null;
                                }
                            } else {
                                if (obj.getString("error_code").equals("21317")) {
                                    mAccessToken = null;
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing result or error_code key, leaves the
                            // token as it was.
                            e.printStackTrace();
                        }
                    }
                }

                // Network failures are ignored, so the token stays set.
                @Override
                public void onWeiboException(WeiboException e) {
                }
            });
        }
    }

    /**
     * Does nothing until start has created the SSO handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
