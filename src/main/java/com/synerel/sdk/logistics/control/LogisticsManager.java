/*
 * Fetches the logistics of one order over HTTP with AQuery, keeps the first returned entry and
 * announces the outcome with a local broadcast. The caller learns of the result only through that
 * broadcast, then reads it with getLogistics.
 */
package com.synerel.sdk.logistics.control;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.model.request.GetLogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;

import java.util.HashMap;
import java.util.Map;

public class LogisticsManager {

	/**
	 * Action names of the success and failure broadcasts; LogisticsActivity listens for both.
	 */
	public static final String REQ_LOGISTICS_ACTION = "com.synerel.cart.REQ_LOGISTICS_ACTION";
	public static final String REQ_LOGISTICS_FAIL_ACTION = "com.synerel.cart.REQ_LOGISTICS_FAIL_ACTION";

	AQuery aq = new AQuery(BaseApplication.getAppContext());

	/**
	 * Null until a request succeeds; each success replaces it.
	 */
	Logistics logistics;

	public void requestLogistics(String userToken, String userSecret, String ordersn) {
		GetLogisticsParam getLogisticsParam = new GetLogisticsParam();
		getLogisticsParam.ordersn = ordersn;
		getLogisticsParam.userToken = userToken;
		// The user secret goes to ParametersUtils apart from the request fields, and from both it
		// builds the URL and the headers sent with the request.
		Map<String,String> secretMap = new HashMap<>();
		secretMap.put("userSecret", userSecret);
		ParametersUtils params = new ParametersUtils(getLogisticsParam, secretMap);
		String url = params.getReqURL(APIConfig.GET_LOGISTICS);
		aq.ajax(url, LogisticsResult.class, new VipAjaxCallback<LogisticsResult>(params.getHeaderMap()){
			@Override
			public void callback(String url, LogisticsResult object, AjaxStatus status) {
				super.callback(url, object, status);
				try {
					// Only the first entry of the returned list is kept. A reply without one (an
					// error code in the body) counts as a failure.
					if(status.getCode() == 200 && object != null && object.data != null && !object.data.isEmpty()){
						VSLog.debug("  status:" + status.getCode() + "   url:" + url + "  code:" + object.code + "  object:" + object.toString());
						logistics = object.data.get(0);
						LocalBroadcasts.sendLocalBroadcast(REQ_LOGISTICS_ACTION);
					}else{
						// Any other reply, network errors included, sends the fail broadcast; the
						// previous result is kept.
						LocalBroadcasts.sendLocalBroadcast(REQ_LOGISTICS_FAIL_ACTION);
					}
				} catch (Exception e){
					// When an exception is thrown in the block before a broadcast goes out, it is
					// only printed, so listeners then get neither action.
					e.printStackTrace();
				}
			}
		});
	}

	public Logistics getLogistics() {
		return logistics;
	}
}
