/*
 * Keeps one process-wide copy of the wallet balances, the password-set flag and the bound phone,
 * reached only through getInstance. bindPhone starts as an empty string, not null.
 */
package com.jalsalia.wallet.model.entity;

public class WalletBaseInfoCacheBean {
	public double totalMoney;
	public double normalMoney;
	public double freezeMoney;
	public int payPasswdSet;
	public String bindPhone = "";

	private static final WalletBaseInfoCacheBean sInstance = new WalletBaseInfoCacheBean();
	public static WalletBaseInfoCacheBean getInstance(){
		return sInstance;
	}

	private WalletBaseInfoCacheBean(){

	}
}
