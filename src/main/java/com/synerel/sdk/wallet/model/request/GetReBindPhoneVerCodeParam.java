/*
 * Code request for the new number when rebinding; adds only a mobile field.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 更换手机：给新号码发验证码
 */
public class GetReBindPhoneVerCodeParam extends VipBaseSecretParam {
    public String mobile;
}
