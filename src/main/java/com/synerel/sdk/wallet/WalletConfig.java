/*
 * Mutable static withdrawal settings: daily and weekly caps in yuan, plus a switch that starts
 * disabled.
 */
package com.synerel.sdk.wallet;

public class WalletConfig {

    private WalletConfig() {}

    public static double maxWithdrawMoneyOneDay = 1800D;    // 单日最大提现金额，默认是1800元
    public static double maxWithdrawMoneyOneWeek = 3000D;// 单周最大提现金额，默认是3000元
    public static boolean isWithdrawEnabled = false; // 是否支持提现，默认不支持
}
