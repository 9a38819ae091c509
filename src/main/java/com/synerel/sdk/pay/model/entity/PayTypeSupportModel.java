/*
 * A Serializable set of flags saying which payment methods are available, along with the wallet
 * balance and the last bank name. Every flag starts false, the balance starts at 0 and the name
 * starts empty.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;

/**
 * 支付方式实体
 */
public class PayTypeSupportModel implements Serializable {

    public boolean isVipWalletEnable = false;  //唯品钱包
    /**
     * Kept apart from isVipWalletEnable, so the enabled and bound states can differ.
     */
    public boolean isVipWalletBind = false;
    public int vipWalletBalance = 0;           //钱包余额

    public boolean isWeiXinEnable = false;     //微信支付

    public boolean isCODEnable = false;        //货到付款
    public boolean isCODCashEnable = false;     //现金COD
    public boolean isCODPosEnable = false;     //POS刷卡COD

    public boolean isAliPayEnable = false;     //支付宝支付
    public boolean isAliPayWebEnable = false;   //支付宝网页支付

    public boolean isCardEnable = false;       //银行支付
    public String lastCardName = "";           //银行名字

    public boolean isKuaiQianEnable = false;

}
