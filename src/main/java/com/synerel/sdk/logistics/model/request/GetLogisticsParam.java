/*
 * Request fields for the logistics query: the order number, added to BaseParam.
 */
package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetLogisticsParam extends BaseParam {

	public String ordersn;

}
