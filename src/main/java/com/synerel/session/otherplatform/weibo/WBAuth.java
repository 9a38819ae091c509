/*
 * Authorizes the app with Weibo through SSO, keeps the resulting OAuth2 token in AccessTokenKeeper
 * and reports the outcome through an OtherCallback. The constructor first reads the stored token.
 * A valid one reports success at once; otherwise it starts SSO. The SSO result arrives only if the
 * host activity forwards onActivityResult here, and AuthListener then parses, saves and reports
 * the token. logout revokes the in-memory token through LogoutAPI and drops it when the server
 * confirms.
 */
package com.synerel.session.otherplatform.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.session.otherplatform.manager.OtherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 新浪微博授权
 */
public class WBAuth {
    private Context mContext;
    private WeiboAuth mWeiboAuth;
    /**
     * Starts as the stored token and is replaced by the parsed one in AuthListener. logout sets it
     * to null, and later logout calls treat null as nothing to revoke.
     */
    private Oauth2AccessToken mAccessToken;
    private OtherCallback mOtherCallback;

    private SsoHandler mSsoHandler;

    public WBAuth(Context context, OtherCallback callback) {
        mContext = context;
        mOtherCallback = callback;
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        // With a valid stored token the callback fires synchronously inside the constructor,
        // before the caller holds the new instance.
        if (!mAccessToken.isSessionValid()) {
            mWeiboAuth = new WeiboAuth(mContext, Constants.APP_KEY, "http://m.shop.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // The cast requires the context to be an Activity, because SSO launches another
            // activity whose result comes back through this activity's onActivityResult.
            mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        } else {
            mOtherCallback.callback(true);
        }
    }

    public void logout() {
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            LogoutAPI api = new LogoutAPI(mAccessToken);
            api.logout(new RequestListener() {
                @Override
                public void onComplete(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A response without an error field counts as success only if its
                            // result field reads true, compared case-insensitively. With an error
                            // field, only the one listed code also drops the token.
                            if (obj.isNull("error")) {
                                String value = obj.getString("result");
                                if ("true".equalsIgnoreCase(value)) {
                                    mAccessToken = null;
                                }
                            } else {
                                String code = obj.getString("error_code");
                                if (code.equals("21317")) {
                                    mAccessToken = null;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mSsoHandler is set only when the constructor found no valid token, so results are
        // ignored when no SSO was started.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is saved before the callback runs, so a callback that reads
            // AccessTokenKeeper sees the new value.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                mOtherCallback.callback(true);
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                mOtherCallback.callback(false);
                Toast.makeText(mContext, "哎呀，授权失败了，请重新再试一次！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            mOtherCallback.callback(false);
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mOtherCallback.callback(false);
            Toast.makeText(mContext, "哎呀，授权失败了，请重新再试一次！", Toast.LENGTH_LONG).show();
        }
    }
}
