/*
 * Bundles a WeChat token with its lifetime and the time it was saved.
 */
package com.synerel.sdk.session.otherplatform.weixin;

/**
 * 微信授权令牌
 */
public class WXAccessToken {
    public String access_token;
    public String openid;
    public String refresh_token;
    public long expires_in;
    public long save_time;
}
