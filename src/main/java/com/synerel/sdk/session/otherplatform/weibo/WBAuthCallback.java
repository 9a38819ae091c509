/*
 * WeiBoActivity reads accessToken only when isSuccess is true.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权结果
 */
public interface WBAuthCallback {
    void callback(boolean isSuccess, Oauth2AccessToken accessToken);
}
