package com.jalsalia.pay.model.response;

import java.util.ArrayList;

public class GetBankListResponse extends BaseResponse{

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
	 * BankListModel.
	 */
	public static class Result{
		public ArrayList<Bank> credit;
		public ArrayList<Bank> debit;
	}
	public Result data;
}
