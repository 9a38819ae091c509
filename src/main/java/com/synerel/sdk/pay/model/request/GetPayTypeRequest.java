/*
 * Parameters for the pay-type lookup that PayManager.getPayTypes sends. Most fields default to
 * empty strings, while addressId, areaId and filterCashOnDelivery start as null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 类名称：GetPayTypeRequest
 */
public class GetPayTypeRequest extends VipBaseSecretParam {

	public String money = "";
	public String addressId;
	public String areaId;
	public String systemType = "";
	public String clientType = "";
	public String filterCashOnDelivery;
	public String suppliers = "";
	public String warehouse = "";

	public String marsCid = "";
	public String appName = "";
	public String appVersion = "";
}
