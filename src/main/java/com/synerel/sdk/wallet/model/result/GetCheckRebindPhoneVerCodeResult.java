/*
 * Typed response whose payload is a CheckReBindPhoneTokenInfo holding the check token.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.CheckReBindPhoneTokenInfo;

public class GetCheckRebindPhoneVerCodeResult extends BaseResult<CheckReBindPhoneTokenInfo> {
}
