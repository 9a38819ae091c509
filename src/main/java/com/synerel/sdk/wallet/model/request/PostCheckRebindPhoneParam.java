/*
 * Pairs the typed code with a checkMobileToken, a field CheckReBindPhoneTokenInfo also carries.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 更换手机：校验原号码验证码
 */
public class PostCheckRebindPhoneParam extends VipBaseSecretParam {
    public String verify;
    public String checkMobileToken;
}
