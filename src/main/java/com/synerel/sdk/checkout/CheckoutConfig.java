package com.synerel.sdk.checkout;

/**
 * 结算页的显示方式
 */
public class CheckoutConfig {

    /**
     * 地址使用选择模式(只显示当前地址, 点击进入地址选择页), 否则在结算页中展开地址列表
     */
    public static boolean useSelectModeForAddress = false;

    /**
     * 支付方式使用选择模式(点击进入支付方式选择页), 否则在结算页中直接显示支付方式列表
     */
    public static boolean useSelectModeForPayType = false;
}
