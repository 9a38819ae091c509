/*
 * Payload type of GetCheckRebindPhoneVerCodeResult, holding one token string.
 */
package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;

/**
 * 更换手机(校验原号码)验证码的token
 */
public class CheckReBindPhoneTokenInfo implements Serializable {
    public String checkMobileToken;
}
