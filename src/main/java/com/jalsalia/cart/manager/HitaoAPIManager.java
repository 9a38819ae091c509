/*
 * Sends the cross-border order requests: real-name ID card verification, lookup of the verified ID
 * number for a name, tax and postage for an order, and a brand's country flag. One lazily created
 * instance holds a shared AQuery, and each request packs the user token and secret through
 * ParametersUtils into parameters and headers. The overloads taking a Context first resolve the
 * session and call the user-taking overload only for a logged-in user, otherwise reporting code
 * -1. Results return through small callback interfaces, and ID verification also sends a local
 * broadcast on success and on some failures.
 */
package com.jalsalia.cart.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.BaseApplication;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.TaxPostageInfo;
import com.jalsalia.cart.model.entity.cart.CountryFlagInfo;
import com.jalsalia.cart.model.request.GetCountryFlagParam;
import com.jalsalia.cart.model.request.OrderDetailParam;
import com.jalsalia.cart.model.request.VerifyIdCardParam;
import com.jalsalia.cart.model.request.VerifyIdCardStatusParam;
import com.jalsalia.cart.model.result.GetCountryFlagResult;
import com.jalsalia.cart.model.result.GetTaxPostageResult;
import com.jalsalia.cart.model.result.VerifyIdCardConstants;
import com.jalsalia.cart.model.result.VerifyIdCardResult;
import com.jalsalia.cart.model.result.VerifyIdCardStatusResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @说明：跨境与海淘的接口请求
 */

public class HitaoAPIManager {
	private static HitaoAPIManager instance;

	private HitaoAPIManager() {

	}

	public static HitaoAPIManager getInstance() {
		if (instance == null) {
			instance = new HitaoAPIManager();
		}
		return instance;
	}

	/**
	 * Built from the application context when the instance is created, and shared by every request
	 * of this class, including the flag image load.
	 */
	AQuery mAQuery = new AQuery(BaseApplication.getAppContext());

	/**
	 * 信息回调
	 */
	public static interface VerifyIdCallback {
		void onVerifySuccess(int code, String verifyIdSuccess);

		void onVerifyFailed(int errorCode, String errorMsg);
	}
	
	/**
	 * 显示身份证验证提示弹窗
	 */
	public static void showTips(Context context) {
		// Inflates the tips layout into a custom dialog with the given background and a single
		// confirm button with a null handler, and shows it immediately.
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.layout_tips, null);
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setDialogBackground(R.drawable.shape_rect_other_radius);
		builder.content(view).extBtn("确  定", null);
		builder.build().show();
	}

	/**
	 * Holds the last response with code 200. It is assigned only in that branch and is left
	 * unchanged by failures.
	 */
	VerifyIdCardResult verifyIdCardResult;


	public void requestVerifyIdCard(String idNumber, String idName, final VerifyIdCallback callback, Context context){
		// Only an 18-character number is sent. Any other length, or null, fails at once with code
		// 20404 and a prompt for an 18-digit number, without a network call.
		if (idNumber != null && idNumber.length() == 18) {
			UserEntity user = Session.getUserEntity();
			VerifyIdCardParam param = new VerifyIdCardParam();
			param.setIdName(idName.trim());
			param.setIdNumber(idNumber);
			param.setUserToken(user.getUserToken());

			Map<String, String> secretMap = new HashMap<String, String>();
			secretMap.put("userSecret", user.getUserSecret());
			ParametersUtils utils = new ParametersUtils(param, secretMap);
			String url = APIConfig.POST_IDCARD_VERIFY;
			Map<String, String> map = utils.getReqMap();
			CartVipAjaxCallBack<VerifyIdCardResult> callBack = new CartVipAjaxCallBack<VerifyIdCardResult>(utils.getHeaderMap(), context) {

				@Override
				public void callback(String url, VerifyIdCardResult object,
						com.androidquery.callback.AjaxStatus status) {
					super.callback(url, object, status);


					// Code 200 reports success, keeps the response and broadcasts the success
					// action. It then returns before the failure broadcast at the end.
					if(object != null){
						if (object.code == 200) {
							callback.onVerifySuccess(object.code,object.msg);
							verifyIdCardResult = object;
							LocalBroadcasts.sendLocalBroadcast(VerifyIdCardConstants.VERIFY_ID_CARD_SUCCESS);
							return;
						}
						// With data present, the tip depends on the remaining attempt count. Above
						// 3 it is a generic mismatch hint. From 1 to 3 it states the count, so "2"
						// yields the hint with 2 attempts left. At 0 or below, including an
						// unparseable count that stays 0, the tip keeps the server msg unless the
						// code was 20404, and the code is rewritten to 20401. This branch returns
						// early, so it sends no failure broadcast.
						if(object.data != null){
							int remainCnt = 0;
							try {
								remainCnt = Integer.parseInt(object.data.getRemainCnt());
							} catch (Exception e) {
							}
							String tip = object.msg;
							if (remainCnt > 3) {
								tip = "请核实收货人姓名和身份证号码是否匹配";
							} else if (remainCnt <= 0) {
								if (object.code == 20404) {
									tip = "请核实收货人姓名和身份证号码是否匹配，请明天再试";
								}
								object.code = 20401;
							} else {
								tip = String.format("请核实收货人姓名和身份证号码是否匹配。今天仅剩%d次验证机会了哦~", remainCnt);
							}
							callback.onVerifyFailed(object.code,tip);
							return;

						}else{
							callback.onVerifyFailed(object.code, object.msg);
						}
					}else{
						// Without a parsed object, status code -101 gets a fixed network-error
						// retry message, and other codes pass the transport message through. This
						// path and the data-less branch above are the only ones reaching the
						// failure broadcast.
						if(-101 == status.getCode()){
							callback.onVerifyFailed(status.getCode(), "网络错误，请重试");
						}else{
							callback.onVerifyFailed(status.getCode(), status.getMessage());
						}
					}
					LocalBroadcasts.sendLocalBroadcast(VerifyIdCardConstants.VERIFY_ID_CARD_FAILED);
				}
				
			};

			mAQuery.ajax(url, map, VerifyIdCardResult.class, callBack);

		} else {
			callback.onVerifyFailed(20404,"请输入18位身份证号码");
		}
	}
	
	 public static interface VerifyIdCardStatusCallBack{
	    	void onVerifySuccess(int code,String idNumber);
	    	void onVerifyFailed(int errorCode,String errorMsg);
	}

	public void requestIdNumber(UserEntity user, String idName, String billorderno, final VerifyIdCardStatusCallBack callBack, Context context){
		VerifyIdCardStatusParam param = new VerifyIdCardStatusParam();
		param.setUserId(user.getUserId());
		param.setUserToken(user.getUserToken());
		param.setIdName(idName.trim());

		Map<String, String> map = new HashMap<>();
		map.put("userSecret", user.getUserSecret());

		ParametersUtils util = new ParametersUtils(param, map);
		// The parameters are encoded into the URL by getReqURL, whereas requestVerifyIdCard posts
		// them as a map.
		mAQuery.ajax(
				util.getReqURL(APIConfig.POST_IDCARD_VERIFY_STATUS),
				VerifyIdCardStatusResult.class,
                new CartVipAjaxCallBack<VerifyIdCardStatusResult>(context) {
                    @Override
                    public void callback(String url, VerifyIdCardStatusResult object, AjaxStatus status) {
                        // A 200 without a parsed object or without data is reported as a failure.
                        if (status.getCode() == 200 && object != null) {
                            // Success requires a non-empty ID number. The listener receives a
                            // fixed code of 200 and the value from Utils.getMaskIdNumber, not the
                            // raw number.
                            VerifyIdCardStatusResult.VerifyIdCartResultInfo info = object.data;
                            if (info != null && !TextUtils.isEmpty(info.getIdNumber())) {
								callBack.onVerifySuccess(200, Utils.getMaskIdNumber(info.getIdNumber()));
                            }else{
                                callBack.onVerifyFailed(object.code, object.msg);
                            }
                        }else{
                            // This failure carries status.getError(), not the server msg.
                            callBack.onVerifyFailed(status.getCode(), status.getError());
                        }
                    }
                }.headersAppend(util.getHeaderMap())
		);
	}

	public void requestIdNumber(final Context context, final String idName, final String billorderno, final VerifyIdCardStatusCallBack callBack) {
		// Waits for the session callback; a user who is not logged in gets code -1 and no request
		// is made.
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					requestIdNumber(user, idName, billorderno, callBack, context);
				} else {
					callBack.onVerifyFailed(-1, "未登录");
					return;
				}
			}
		});
	}
	
	public void requestTaxPostage(final Context context, final String ordersn, final LoadTaxPostageInfoListener listener) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					requestTaxPostage(user, ordersn, listener, context);
				} else {
					listener.onLoadTaxPostageInfoFailed(-1, "未登录");
					return;
				}
			}
		});
	}
	
	public void requestTaxPostage(UserEntity user, String ordersn, final LoadTaxPostageInfoListener listener, Context context) {
		// Nothing is sent without a listener. The order serial number is set directly on the
		// parameter field, and everything is encoded into the URL by getReqURL.
		if (listener != null) {
			OrderDetailParam param = new OrderDetailParam();
			param.setUserToken(user.getUserToken());
			param.ordersn = ordersn;
			Map<String, String> secretMap = new HashMap<String, String>();
			secretMap.put("userSecret", user.getUserSecret());
			ParametersUtils utils = new ParametersUtils(param, secretMap);

			utils.getReqMap();
			String url = APIConfig.GET_GOODS_TAX_POSTAGE;
			url = utils.getReqURL(url);
			mAQuery.ajax(url, GetTaxPostageResult.class, new CartVipAjaxCallBack<GetTaxPostageResult>(context) {
				@Override
				public void callback(String urlLsState, GetTaxPostageResult object, com.androidquery.callback.AjaxStatus status) {
					// A missing object maps to the transport status, and an object without data
					// maps to the server code and msg. Only non-null data counts as success.
					if (object == null) {
						listener.onLoadTaxPostageInfoFailed(status.getCode(), status.getMessage());
					} else {
						TaxPostageInfo info = object.getData();
						if (info == null) {
							listener.onLoadTaxPostageInfoFailed(object.code, object.msg);
						} else {
							listener.onLoadTaxPostageInfoSuccess(info);
						}
					}
				}
			}.headersAppend(utils.getHeaderMap()));
		}
	}
	
	public static interface LoadTaxPostageInfoListener {
		void onLoadTaxPostageInfoSuccess(TaxPostageInfo info);

		void onLoadTaxPostageInfoFailed(int errorCode, String msg);
	}
	
	public void requestCountryFlag(final Context context, final String brand_id, final getCountryFlagListener listener, final ImageView iv_countryFlag) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					requestCountryFlag(user, brand_id, listener, iv_countryFlag);
				} else {
					listener.onnGetCountryFlagFailed(-1, "未登录");
					return;
				}
			}
		});
	}
	
	public void requestCountryFlag(UserEntity user, String brandId, final getCountryFlagListener listener, final ImageView iv_countryFlag) {
		if (listener != null) {
			GetCountryFlagParam param = new GetCountryFlagParam();
			param.setUserToken(user.getUserToken());
			param.setBrandId(brandId);
			Map<String, String> secretMap = new HashMap<String, String>();
			secretMap.put("userSecret", user.getUserSecret());
			ParametersUtils utils = new ParametersUtils(param, secretMap);

			utils.getReqMap();
			String url = APIConfig.GET_BRAND_COUNTRY_FLAG;
			url = utils.getReqURL(url);
			// Uses a plain AjaxCallback rather than CartVipAjaxCallBack, so no context is passed
			// in. On success the same flag URL goes to the listener and is loaded into the given
			// ImageView through the shared AQuery.
			mAQuery.ajax(url, GetCountryFlagResult.class, new AjaxCallback<GetCountryFlagResult>(){
				
				@Override
				public void callback(String url, GetCountryFlagResult object, AjaxStatus status) {
					super.callback(url, object, status);
					if (object == null) {
						listener.onnGetCountryFlagFailed(status.getCode(), status.getMessage());
					} else {
						CountryFlagInfo info = object.getData();
						if (info == null) {
							listener.onnGetCountryFlagFailed(object.code, object.msg);
						} else {
							listener.onGetCountryFlagSuccess(info.countryFlag);
							mAQuery.id(iv_countryFlag).image(info.countryFlag);
						}
					}
				}
			}.headersAppend(utils.getHeaderMap()));
		}
	}
	
	public static interface getCountryFlagListener {
		void onGetCountryFlagSuccess(String flag);

		void onnGetCountryFlagFailed(int errorCode, String msg);
	}
}
