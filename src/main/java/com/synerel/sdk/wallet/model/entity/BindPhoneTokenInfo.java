/*
 * Payload type of GetBindPhoneVerCodeResult, holding one token string.
 */
package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;

/**
 * 绑定手机验证码的token
 */
public class BindPhoneTokenInfo implements Serializable {
    public String bindMobileToken;
}
