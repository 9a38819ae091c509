/*
 * Keeps one shared list of wallet entries. The list reference is final, so callers change its
 * contents in place rather than swapping the list.
 */
package com.jalsalia.wallet.model.entity;

import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.util.ArrayList;

public class WalletDetailCacheBean {
	public final ArrayList<WalletListItem> items = new ArrayList<WalletListItem>();
	private static final WalletDetailCacheBean sInstance = new WalletDetailCacheBean();
	public static WalletDetailCacheBean getInstance(){
		return sInstance;
	}
	private WalletDetailCacheBean(){
		
	}

}
