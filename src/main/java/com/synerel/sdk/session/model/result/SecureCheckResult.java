package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;

/**
 * code 200 无需验证码，10036 需要验证码
 */
public class SecureCheckResult extends BaseResult<SecureCheckEntity> {
}
