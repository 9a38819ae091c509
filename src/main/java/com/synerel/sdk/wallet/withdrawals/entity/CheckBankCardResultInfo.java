package com.synerel.sdk.wallet.withdrawals.entity;

import java.io.Serializable;

/**
 * 提现绑定的银行卡信息（提现功能未开放，WalletConfig.isWithdrawEnabled=false）
 */
public class CheckBankCardResultInfo implements Serializable {
}
