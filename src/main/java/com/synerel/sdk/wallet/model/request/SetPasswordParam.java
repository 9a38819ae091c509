/*
 * Request fields for a first-time password: mode, new password and verification code.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 设置钱包密码 (mode=2, password为MD5)
 */
public class SetPasswordParam extends VipBaseSecretParam {
    public int mode;
    public String password;
    public String verifyCode;
}
