/*
 * Serializable order summary holding the same values the payment-type request carries, with
 * filterCashOnDelivery as a boolean here rather than a string.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;

public class OrderModelForPay implements Serializable {
	
	private OrderModelForPay(){
		
	}
	/**
	 * Overwrites the suppliers and warehouse defaults with whatever is passed, null included.
	 */
	public OrderModelForPay(String money, String suppliers, String warehouse, String areaId, String addressId, boolean filterCashOnDelivery){
		this.money = money ;
		this.suppliers = suppliers ;
		this.warehouse = warehouse ;
		this.areaId = areaId ;
		this.addressId = addressId ;
		this.filterCashOnDelivery = filterCashOnDelivery ;
	}
	public String money ;
	// 供应商
	public String suppliers = "0";
	public String warehouse = "VIP_NH" ; 
	public String areaId ;
	public String addressId ;
	/**
	 * 订单是否需要过滤货到付款
	 */
	public boolean filterCashOnDelivery;
}
