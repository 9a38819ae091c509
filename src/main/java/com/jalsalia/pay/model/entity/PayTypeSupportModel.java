/*
 * Serializable flags saying which payment methods are offered, all false until filled in. It also
 * carries the wallet binding state and balance, and a last-used hint that starts empty.
 */
package com.jalsalia.pay.model.entity;

import java.io.Serializable;

public class PayTypeSupportModel implements Serializable {
	
	/**
	 * 唯品钱包是否可用
	 */
	public boolean isVipWalletEnable = false ;
	/**
	 * 是否绑定
	 */
	public boolean isVipWalletBind = false ;
	/**
	 * Wallet balance as a whole number, zero by default.
	 */
	public int vipWalletBalance = 0 ;
	/**
	 * 微信支付是否可用
	 */
	public boolean isWeiXinEnable = false ;
	/**
	 * 货到付款是否可用
	 */
	public boolean isCODEnable = false;
	/**
	 * 支付宝是否可用
	 */
	public boolean isAliPayEnable = false ;
	/**
	 * 支付宝网页版是否可用
	 */
	public boolean isAliPayWebEnable = false ;
	/**
	 * 银行卡是否可用
	 */
	public boolean isCardEnable = false;
	/**
	 * 快钱本地网关是否可用
	 */
	public boolean isKuaiQianEnable = false ;
	/**
	 * 提示语 如 您上次使用的支付方式为 唯品钱包
	 */
	public String lastCardName = "";
}
