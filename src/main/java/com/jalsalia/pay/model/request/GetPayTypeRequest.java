/*
 * Request parameters for the supported payment types. Most fields default to empty strings, while
 * area, address and the COD filter stay null unless set.
 */
package com.jalsalia.pay.model.request;

import com.synerel.base.utils.BaseParam;

public class GetPayTypeRequest extends BaseParam{
	public GetPayTypeRequest(){
		
	}
	public String money = "";
	public String systemType = "";
	public String clientType = "";
	public String suppliers = "";
	public String warehouse = "";
	public String marsCid = "";
	public String appName = "";
	public String appVersion = "";
	public String areaId;
	public String addressId;
	/**
	 * 订单是否需要过滤货到付款
	 */
	public String filterCashOnDelivery;
	
}
