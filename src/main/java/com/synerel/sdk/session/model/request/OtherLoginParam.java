/*
 * Third-party login request: the platform's user id and access token, with no password.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 第三方登录，loginType 为 "WEIXIN" 或 "WEIBO"
 */
public class OtherLoginParam extends BaseParam {
    public String loginType;
    public String thridUserId;
    public String thridAccessToken;
    public String source;
}
