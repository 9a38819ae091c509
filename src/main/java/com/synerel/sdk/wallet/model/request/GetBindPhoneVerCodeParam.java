/*
 * Bind-phone code request; adds only the mobile number to its inherited fields.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 绑定手机：获取验证码
 */
public class GetBindPhoneVerCodeParam extends VipBaseSecretParam {
    public String mobile;
}
