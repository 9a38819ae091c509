/*
 * Single shared holder for the WeChat payment parameters. Every getInstance call returns the same
 * eagerly built object, so fields one caller writes are seen by all.
 */
package com.jalsalia.pay.model.entity;

/**
 * @function 存放微信参数的Bean对象
 */
public class WeixinPayParamsCacheBean {

	public String status;
	public String msg;
	public String orders;
	public String sign;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String appId;
	public String partnerId;
	public String packageValue;

	private static WeixinPayParamsCacheBean sInstance = new WeixinPayParamsCacheBean();
	
	private WeixinPayParamsCacheBean(){
		
	}
	
	public static WeixinPayParamsCacheBean getInstance(){
		return sInstance ;
	}
}
