/*
 * Revokes Weibo login locally only. logout clears the saved token, then reports a JSON reply
 * chosen by whether the token given at construction is still valid.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 注销微博授权：清除本地保存的令牌，按微博接口的格式回调结果
 */
public class LogoutAPI {

    private Oauth2AccessToken mAccessToken;

    public LogoutAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void logout(Context context, RequestListener listener) {
        AccessTokenKeeper.clear(context);
        if (listener != null) {
            // A null token counts as expired and produces the error reply.
            boolean valid = mAccessToken != null && mAccessToken.isSessionValid();
            listener.onComplete(valid ? "{\"result\":\"true\"}" : "{\"error\":\"expired_token\",\"error_code\":\"21317\"}");
        }
    }
}
