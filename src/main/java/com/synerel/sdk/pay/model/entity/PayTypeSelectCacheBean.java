/*
 * Process-wide holder for the current payment selection and the supported-method flags.
 * clearPayTypeSelectInfo replaces only the support flags and keeps the selection model.
 */
package com.synerel.sdk.pay.model.entity;

public class PayTypeSelectCacheBean {

	private final static PayTypeSelectCacheBean sInstance = new PayTypeSelectCacheBean();
	
	public static PayTypeSelectCacheBean getInstance(){
		return sInstance ;
	}
	
	public PayTypeSelectModel payTypeSelectModel = new PayTypeSelectModel() ;
	public PayTypeSupportModel payTypeSupportModel = new PayTypeSupportModel() ;
	
	public void clearPayTypeSelectInfo() {
		payTypeSupportModel = new PayTypeSupportModel();
	}
}
