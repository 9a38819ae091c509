/*
 * Typed response whose payload type is CheckBankCardResultInfo.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;

public class GetBankCardInfoResult extends BaseResult<CheckBankCardResultInfo> {
}
