/*
 * Typed response whose payload is a ReBindPhoneTokenInfo holding the rebind token.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

public class GetReBindPhoneVerCodeResult extends BaseResult<ReBindPhoneTokenInfo> {
}
