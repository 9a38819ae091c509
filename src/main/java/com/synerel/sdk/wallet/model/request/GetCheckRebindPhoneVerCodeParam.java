package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 更换手机：给原号码发验证码
 */
public class GetCheckRebindPhoneVerCodeParam extends VipBaseSecretParam {
}
