/*
 * Code request for a password change; adds only a mode field.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改钱包密码：获取验证码 (mode=1)
 */
public class GetChangePasswordVerifyCodeParam extends VipBaseSecretParam {
    public int mode;
}
