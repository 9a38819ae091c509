/*
 * Holds bank entries split into credit and debit lists. Both lists are created empty with the
 * object, so callers can add to them without a null check.
 */
package com.jalsalia.pay.model.entity;

import java.util.ArrayList;

public class BankListModel {
	public static class Bank {
		public String payType;
		public String bankId;
		public String pmsPayId;
		public String bankName;
		public String cardType;
		public String payName;
		public String payUrl;
		public String sort;

	}

	/**
	 * 信用卡列表
	 */
	public ArrayList<Bank> creditList = new ArrayList<Bank>();

	/**
	 * 借记卡列表
	 */
	public ArrayList<Bank> debitList = new ArrayList<Bank>();
}
