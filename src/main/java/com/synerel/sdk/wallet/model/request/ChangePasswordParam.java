/*
 * Request fields for a password change: mode, old and new password, and verification code.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改钱包密码 (mode=2, 密码为MD5)
 */
public class ChangePasswordParam extends VipBaseSecretParam {
    public int mode;
    public String oldPassword;
    public String newPassword;
    public String verifyCode;
}
