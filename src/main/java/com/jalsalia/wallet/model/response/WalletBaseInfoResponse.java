/*
 * Wallet summary result. Its fields mirror WalletBaseInfoCacheBean except for bindPhone, and
 * Result is an inner class, not a static one.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class WalletBaseInfoResponse extends BaseResponse{
	public Result data;
	public class Result{
		public double totalMoney;
		public double normalMoney;
		public double freezeMoney;
		public int  payPasswdSet;
	}
}
