/*
 * Typed response whose payload stays a plain string, not an entity.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

public class PostBindPhoneResult extends BaseResult<String> {
}
