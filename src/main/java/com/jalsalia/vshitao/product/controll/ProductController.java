/*
 * Builds request parameters for brand and advertisement lists and hands them to the ProductManager
 * that ProductCreator returns, wrapping the caller's callback. Each wrapper sends success or
 * failure to a protected hook that, as written, passes the result unchanged to the caller's
 * callback. Subclasses can override a hook to add handling, with the context and the exact param
 * that was sent in reach. The three ad helpers each pick a fixed type and resolution pair and go
 * through requestAdvertismentList.
 */
package com.jalsalia.vshitao.product.controll;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshitao.product.ProductCreator;
import com.jalsalia.vshitao.product.model.request.GetAdvertismentListParam;
import com.jalsalia.vshitao.product.model.request.GetBrandListParam;

public class ProductController {

	/**
	 * Looked up on every call rather than kept in a field, so it follows whatever manager
	 * ProductCreator returns at that moment.
	 */
	private ProductManager getCartManager() {
		return ProductCreator.getProductManager();
	}

	public void requestBrandList(final Context context, final VipAPICallback callback,String urlStr) {
		// Sent with no fields set; the endpoint comes from urlStr.
		final GetBrandListParam param = new GetBrandListParam();
		getCartManager().requestBrandList(param,urlStr, new VipAPICallback() {
			@Override
			public void onSuccess(Object object) {
				// The same param object built above reaches the hook, so overrides see exactly
				// what was requested.
				onRequestBrandListSuccess(context, param, callback, object);
			}

			@Override
			public void onFailed(VipAPIStatus vipAPIStatus) {
				onRequestBrandListFailed(context, param, callback, vipAPIStatus);
			}
		});
	}

	protected void onRequestBrandListSuccess(final Context context, GetBrandListParam param,final VipAPICallback callback, Object object) {
		callback.onSuccess(object);
	}

	protected void onRequestBrandListFailed(final Context context, GetBrandListParam param,final VipAPICallback callback, VipAPIStatus vipAPIStatus) {
		callback.onFailed(vipAPIStatus);
	}

	
	/**
	 * 获取广告列表
	 * @param context
	 * @param callback
	 * @param type
	 * @param resolution 格式为 720*1280代表图片分辨率为720*1280
	 */
	public void requestAdvertismentList(final Context context,
			final VipAPICallback callback,
			String type,
			String resolution) {
		final GetAdvertismentListParam param = new GetAdvertismentListParam();
		param.resolution = resolution;
		param.type = type;
		// The client is always "android", whatever the caller passes.
		param.client = "android";
		getCartManager().requestAdvertisementList(param,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object paramObject) {
						onRequestAdvertisementListSuccess(context, param, callback, paramObject);
					}

					@Override
					public void onFailed(VipAPIStatus paramVipAPIStatus) {
						onRequestAdvertisementListFailed(context, param, callback, paramVipAPIStatus);
					}
				});
	}
	
	/**
	 * Pairs by position with the types below: start uses 720*1280, index_v1_1 uses 720*224 and
	 * index_operate uses 342*136.
	 */
	private static String AD_RESOULUTION_START = "720*1280";
	private static String AD_RESOULUTION_INDEX = "720*224";
	private static String AD_RESOULUTION_OPERATE = "342*136";
	private static String  AD_TYPE_START = "start";
	private static String AD_TYPE_INDEX = "index_v1_1";
	private static String AD_TYPE_OPERATE = "index_operate";
	
	/**
	 * 请求运营广告
	 * @param context
	 * @param callback
	 */
	public void requestOperateADList(final Context context,
			final VipAPICallback callback) {
		// Example: this sends type index_operate with resolution 342*136.
		requestAdvertismentList(context, callback, AD_TYPE_OPERATE, AD_RESOULUTION_OPERATE);
	}
	
	/**
	 * 请求首页广告
	 * @param context
	 * @param callback
	 */
	public void requesFirstPageADList(final Context context,
			final VipAPICallback callback) {
		requestAdvertismentList(context, callback, AD_TYPE_INDEX, AD_RESOULUTION_INDEX);
	}
	

	/**
	 * 请求首页开始页广告
	 * @param context
	 * @param callback
	 */
	public void  requesAppStartADList(final Context context,final VipAPICallback callback){
		requestAdvertismentList(context, callback, AD_TYPE_START, AD_RESOULUTION_START);
	}

	protected void onRequestAdvertisementListSuccess(
			Context context,
			GetAdvertismentListParam param,
			VipAPICallback callback, Object object) {
		callback.onSuccess(object);
		
		
	}

	protected void onRequestAdvertisementListFailed(
			Context context,
			GetAdvertismentListParam param,
			VipAPICallback callback, VipAPIStatus vipAPIStatus) {
		callback.onFailed(vipAPIStatus);
	}
	
	
	
}
