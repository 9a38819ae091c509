/*
 * Tracks the chosen payment type and keeps one bank for each type that takes a bank: type 6 (bank
 * card) and type 8 (kuaiqian), each slot starting as an empty Bank. getBank reads the slot for
 * selectPayType, which starts at -1 and so yields null until a type is chosen. isCod records types
 * 2 and 3 in preferences as the last used method. getPayTypeForNetwork turns the local type into
 * the code string used for status queries.
 */
package com.jalsalia.pay.model.entity;

import android.util.Log;

import com.synerel.base.BaseApplication;
import com.synerel.base.utils.PreferenceUtils;

public class PayTypeSelectModel {
	
	private BankListCacheBean.Bank bank = new BankListCacheBean.Bank() ;
	
	private BankListCacheBean.Bank kuaiqian_bank = new BankListCacheBean.Bank() ;
	
	/**
	 * 设置bank
	 * @param payType
	 * @param b
	 */
	public void setBank(int payType,BankListCacheBean.Bank b){
		if(payType == 6){ // 银行卡
			bank = b ;
		}
		else if(payType == 8){ // 快钱
			kuaiqian_bank = b ;
		}
	}
	
	/**
	 * 如果用户切换了支付方式通过这个方法获取
	 * @return
	 */
	public BankListCacheBean.Bank getBank() {
		return getBankByPayType(selectPayType) ;
		
	}
	
	public BankListCacheBean.Bank getBankByPayType(int payType){
		if(payType == 6){
			return bank ;
		}
		else if(payType == 8){
			return kuaiqian_bank ;
		}
		return null ;
		
	}
	public void updateBank(String payType, String bankId, String bankName, int selectPayType) {

		// The slot is looked up by selectPayType, not by the payType string, and for any type but
		// 6 or 8 the lookup gives null.
		BankListCacheBean.Bank bank = getBankByPayType(selectPayType);
		bank.payType = payType ;
		bank.bankId = bankId ;
		bank.bankName = bankName ;
	}
	
	/**
	 * 当前选择的支付方式
	 */
	public int selectPayType = -1;
	/**
	 * 是否使用钱包
	 */
	public boolean isUseWallet;
	
	/**
	 * 是否是货到付款
	 * @return
	 */
	public boolean isCod(){
		boolean isCod = selectPayType == 3 || selectPayType == 2 ;
		if(isCod){
			// 记录上次使用的支付方式
			PreferenceUtils.saveValue(BaseApplication.getAppContext(), "pay", "pay_type", selectPayType);
		}
		
		return isCod ;
	}
	public String getBankId(){
		return getBank()==null?null:getBank().bankId ;
	}
	
	/**
	 * 用于查询支付状态的时候用
	 * @return
	 */
	public String getPayTypeForNetwork(){
		String payType="";
		switch (selectPayType) {
		case 2:
		case 3:
			payType="8";
			break;
		case 6:  // 银行卡
			Log.d("aaa paytype","PAY_TYPE_CARD");
			payType="-2";
			break;
		case 1:
			payType="73";
			break;
		case 4:
			payType="33";
			break;
		case 8: //快钱支付
			Log.d("aaa paytype","PAY_TYPE_KUAI_QIAN");
			payType="-99";
			break;
		default:
			break;
		}
		return payType;
	}
}
