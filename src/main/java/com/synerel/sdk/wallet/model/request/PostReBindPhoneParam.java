/*
 * Pairs the typed code with a rebindMobileToken, a field ReBindPhoneTokenInfo also carries.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 更换手机：提交新号码验证码
 */
public class PostReBindPhoneParam extends VipBaseSecretParam {
    public String verify;
    public String rebindMobileToken;
}
