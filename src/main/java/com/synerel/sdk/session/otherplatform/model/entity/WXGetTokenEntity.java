/*
 * Fields are snake_case so JSON keys from WeChat's token response map onto them directly.
 */
package com.synerel.sdk.session.otherplatform.model.entity;

/**
 * 微信 sns/oauth2/access_token 接口的返回
 */
public class WXGetTokenEntity {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
