package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class GetBankListResponse extends BaseResult<GetBankListResponse.Result>{

	static public class Bank{
		public String payType ;
		public String bankId ;
		public String pmsPayId ;
		public String bankName ;
		public String cardType ;
		public String payName ;
		public String payUrl ;
		public String sort ;
		
	}
	/**
	 * Either list may be null if the reply leaves it out, unlike the pre-built lists in
	 * BankListCacheBean.
	 */
	public static class Result{
		public ArrayList<Bank> credit;
		public ArrayList<Bank> debit;
	}
}
