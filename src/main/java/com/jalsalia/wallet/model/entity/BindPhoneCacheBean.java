/*
 * Holds one shared, mutable record of a phone-binding attempt. The private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.jalsalia.wallet.model.entity;

public class BindPhoneCacheBean {
	public String phoneNum;
	public String bindMobileToken;
	public boolean isSuccess = false;
	
	private static final BindPhoneCacheBean sInstance = new BindPhoneCacheBean();
	public static BindPhoneCacheBean getInstance(){
		return sInstance;
	}
	private BindPhoneCacheBean(){}
	
}
