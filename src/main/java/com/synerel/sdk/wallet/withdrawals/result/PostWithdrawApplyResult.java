package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;

// 提现功能未开放，data 不做解析
public class PostWithdrawApplyResult extends BaseResult<Object> {
}
