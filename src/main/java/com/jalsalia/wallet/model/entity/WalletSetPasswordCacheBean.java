package com.jalsalia.wallet.model.entity;

/**
 * Holds phone number and code for the set-password flow.
 */
public class WalletSetPasswordCacheBean {
	public String phoneNum = "";
	public String verifycode = "";
	public boolean isSuccess = false;
	private static WalletSetPasswordCacheBean sInstance = new WalletSetPasswordCacheBean();
	// Always hands out a fresh instance, discarding any previous state
	public static WalletSetPasswordCacheBean getInstance(){
		sInstance = new WalletSetPasswordCacheBean();
		return sInstance;
	}
}
