/*
 * Account login request: credentials, captcha session and code, and the caller's source.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class LoginParam extends BaseParam {
    public String userName;
    public String password;
    public String sessionId;
    public String captchaCode;
    public String source;
}
