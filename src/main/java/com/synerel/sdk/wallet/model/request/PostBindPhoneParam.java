/*
 * Pairs the typed code with a bindMobileToken, a field BindPhoneTokenInfo also carries.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 绑定手机：提交验证码
 */
public class PostBindPhoneParam extends VipBaseSecretParam {
    public String verify;
    public String bindMobileToken;
}
