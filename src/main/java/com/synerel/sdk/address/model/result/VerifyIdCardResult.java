package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * Typed reply envelope for ID verification; data is left as Object.
 */
public class VerifyIdCardResult extends BaseResult<Object> {
}
