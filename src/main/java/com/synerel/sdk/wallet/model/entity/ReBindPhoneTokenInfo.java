/*
 * Payload type of GetReBindPhoneVerCodeResult, holding one token string.
 */
package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;

/**
 * 更换手机(新号码)验证码的token
 */
public class ReBindPhoneTokenInfo implements Serializable {
    public String rebindMobileToken;
}
