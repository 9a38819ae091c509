/*
 * Payment request parameters. operate, orders and payType default to empty strings, and the other
 * fields default to null.
 */
package com.jalsalia.pay.model.request;

import com.synerel.base.utils.BaseParam;

public class PayRequest extends  BaseParam{
	public String operate="";
	public String orders="";
	public String payType="";
	public String bankId;
	public String clientType ;
	public String appName ;
	public String appVersion ;
	public String marsCid ;
}
