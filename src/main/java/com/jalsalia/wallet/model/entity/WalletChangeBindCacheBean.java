/*
 * Shares one mutable record across the change-number steps: the check and rebind tokens, the
 * number, and separate flags for the check step and the final outcome.
 */
package com.jalsalia.wallet.model.entity;

public class WalletChangeBindCacheBean {
	public String checkMobileToken = "";
	public String rebindMobileToken = "";
	public String phoneNum = "";
	public boolean checkSuccess = false;
	public boolean isSuccess = false;

	private static WalletChangeBindCacheBean sInstance = new WalletChangeBindCacheBean();
	public static WalletChangeBindCacheBean getInstance(){
		// A new record is made only when the static field is null, so otherwise every caller sees
		// the same fields.
		if(sInstance == null)
			sInstance = new WalletChangeBindCacheBean();
		return sInstance;
	}
	
}
