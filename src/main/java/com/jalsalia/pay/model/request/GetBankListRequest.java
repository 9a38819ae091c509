/*
 * Request parameters for fetching the bank list, built on the shared BaseParam type.
 */
package com.jalsalia.pay.model.request;

import com.synerel.base.utils.BaseParam;

public class GetBankListRequest extends BaseParam{
	public String payType ;
	public String clientType ;
	public String appName ;
	public String appVersion ;
	public String marsCid ;
}
