package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;

// 提现功能未开放，暂无额外参数
public class GetBranchBankListParam extends VipBaseSecretParam {
}
