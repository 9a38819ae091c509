/*
 * Issues GET requests through AQueryCallbackUtil.get for brand lists, advertisement lists and
 * reminders, naming the result class each response is parsed into. Each request wraps the caller's
 * callback in a new VipAPICallback built on that caller's network handler. Success and failure go
 * to public hook methods that pass the result to the caller unchanged. Brand requests take their
 * URL from the caller; ad and reminder requests use fixed BaseDomain constants.
 */
package com.jalsalia.vshitao.product.controll;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.product.model.request.GetAdvertismentListParam;
import com.jalsalia.vshitao.product.model.request.GetBrandListParam;
import com.jalsalia.vshitao.product.model.result.GetAdvertismentListResult;
import com.jalsalia.vshitao.product.model.result.GetBrandListResult;

public class ProductManager {

	public void requestBrandList(GetBrandListParam params,String urlStr,VipAPICallback callback) {
		// The callback must not be null, because its network handler is read before the request is
		// made.
		AQueryCallbackUtil.get(urlStr, params, GetBrandListResult.class, new VipAPICallback(callback.getNetworkHandler()) {
			@Override
			public void onSuccess(Object object) {
					onRequestBrandListSuccess(params, callback, object);
			}

			@Override
			public void onFailed(VipAPIStatus vipAPIStatus) {
				onRequestBrandListFailed(params, callback, vipAPIStatus);
			}
		});
	}
    
	 /**
	  * Description : 请求品牌列表成功的处理 
	  * @param param 请求参数
	  * @param callback 回调方法
	  * @param object object
	  */
	public void onRequestBrandListSuccess(GetBrandListParam param, VipAPICallback callback, Object object) {
		callback.onSuccess(object);
	}
    
	 /**
	  * Description : 请求品牌列表失败的处理
	  * @param param 请求参数
	  * @param callback 回调方法
	  * @param vipAPIStatus API返回状态
	  */
	public void onRequestBrandListFailed(GetBrandListParam param, VipAPICallback callback, VipAPIStatus vipAPIStatus) {
		callback.onFailed(vipAPIStatus);
	}
	
	/**
	 * 获取广告列表
	 * @param params
	 * @param callback
	 */
	public void requestAdvertisementList(GetAdvertismentListParam params,
			VipAPICallback callback){
		
		// The endpoint is fixed, so every ad type and resolution goes to the same URL and differs
		// only in params.
		AQueryCallbackUtil.get(BaseDomain.API_AD_FIRST_PAGE_V3, params, GetAdvertismentListResult.class, new VipAPICallback(callback.getNetworkHandler()) {

			@Override
			public void onSuccess(Object object) {
				onRequestAdvertisementListSuccess(params, callback, object);

			}

			@Override
			public void onFailed(VipAPIStatus vipAPIStatus) {
				onRequestAdvertisementListFailed(params, callback, vipAPIStatus);
			}
		});
	}

	public  void onRequestAdvertisementListSuccess(GetAdvertismentListParam params,
			VipAPICallback callback,Object object){
		callback.onSuccess(object);
		
	}
	
	public  void onRequestAdvertisementListFailed(GetAdvertismentListParam params,
			VipAPICallback callback,VipAPIStatus vipAPIStatus){
		callback.onFailed(vipAPIStatus);
	}
	
	/**
	 * 获取提醒列表
	 * @param params
	 * @param callback
	 */
	public void requestRemind(GetAdvertismentListParam params,
			VipAPICallback callback) {
		// Reminders reuse the advertisement param and GetAdvertismentListResult, so their response
		// is parsed as an advertisement list result.
		AQueryCallbackUtil.get(BaseDomain.API_REMINDER, params, GetAdvertismentListResult.class, new VipAPICallback(callback.getNetworkHandler()) {

			@Override
			public void onSuccess(Object object) {
				onrequestRemindSuccess(params, callback, object);
			}

			@Override
			public void onFailed(VipAPIStatus vipAPIStatus) {
				onrequestRemindFailed(params, callback, vipAPIStatus);
			}
		});
		
	}

	public void onrequestRemindSuccess(GetAdvertismentListParam params,
			VipAPICallback callback,Object object){
		callback.onSuccess(object);
	}
	
	public void onrequestRemindFailed(GetAdvertismentListParam params,
			VipAPICallback callback,VipAPIStatus vipAPIStatus){
		callback.onFailed(vipAPIStatus);
	}
}
