/*
 * Wraps backend calls for ID card real-name verification, looking up a verified ID number, brand
 * country flag and brand info, and an order's tax and postage. Each request method fills a param
 * object with the user token, passes it to ParametersUtils with the user secret, takes the request
 * map or URL and the headers from it, and sends the call through the shared AQuery. A
 * VipAjaxCallback subclass then turns the parsed result or the transport status into calls on the
 * caller's interface. Overloads that take a Context first check the session, or start a login, and
 * then delegate to the overload that takes a UserEntity.
 */
package com.jalsalia.vshitao.sdk_custom.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.sdk_custom.HitaoAPIConfig;
import com.jalsalia.vshitao.sdk_custom.model.CountryFlagInfo;
import com.jalsalia.vshitao.sdk_custom.model.GetCountryFlagParam;
import com.jalsalia.vshitao.sdk_custom.model.GetCountryFlagResult;
import com.jalsalia.vshitao.sdk_custom.model.GetTaxPostageResult;
import com.jalsalia.vshitao.sdk_custom.model.TaxPostageInfo;
import com.jalsalia.vshitao.sdk_custom.model.VerifyIdCardConstants;
import com.jalsalia.vshitao.sdk_custom.model.VerifyIdCardParam;
import com.jalsalia.vshitao.sdk_custom.model.VerifyIdCardResult;
import com.jalsalia.vshitao.sdk_custom.model.VerifyIdCardStatusParam;
import com.jalsalia.vshitao.sdk_custom.model.VerifyIdCardStatusResult;

import java.util.HashMap;
import java.util.Map;

public class HitaoAPIManager {
	/**
	 * One AQuery bound to the application context serves every request here and also the flag
	 * image load, so no Activity context is held.
	 */
	AQuery mAQuery = new AQuery(BaseApplication.getAppContext());

	private HitaoAPIManager() {
	}

	private static HitaoAPIManager instance;

	/**
	 * Lazy singleton: the first call creates the instance and later calls return the same one, so
	 * all callers share mAQuery and verifyIdCardResult.
	 */
	public static HitaoAPIManager getInstance() {
		if (instance == null) {
			instance = new HitaoAPIManager();
		}
		return instance;
	}

	/**
	 * 验证的结果信息
	 */
	public interface VerifyIdCallback {
		/** 验证成功 */
		public void onVerifySuccess(int code, String message,
				String realIdNumber);

		/**
		 * 需要验证身份证号
		 * 
		 * @param code
		 *            错误代码
		 * @param message
		 *            错误提示信息
		 * @param realIdNumber
		 *            后台返回的真实的身份证号码
		 */
		public void onVerifyFailed(int code, String message, String realIdNumber);
	}

	/**
	 * 身份证实名验证
	 */

	VerifyIdCardResult verifyIdCardResult;

	/**
	 * Sends the ID number and trimmed name as a POST, since AQuery posts when a params map is
	 * given. The outcome arrives asynchronously on callback, along with a local broadcast. idName
	 * must be non-null because it is trimmed before sending.
	 */
	public void requestVerifyIdCard(String idNumber, String idName,
			final VerifyIdCallback callback) {
		// Only the length is checked here, not the digits. On a bad length the callback gets code
		// 20404 with the input echoed back, no request is sent and no broadcast goes out.
		if (idNumber == null || idNumber.length() != 18) {
			callback.onVerifyFailed(20404, "请输入18位身份证号码", idNumber);
			return;
		}

		UserEntity userEntity = Session.getUserEntity();
		String url = HitaoAPIConfig.POST_IDCARD_VERIFY;
		VerifyIdCardParam param = new VerifyIdCardParam();
		param.setIdName(idName.trim());
		param.setIdNumber(idNumber);
		param.userToken = userEntity.getUserToken();

		Map<String, String> keys = new HashMap<String, String>();
		keys.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(param, keys);
		Map<String, String> params = parametersUtils.getReqMap();
		VipAjaxCallback<VerifyIdCardResult> ajaxCallback = new VipAjaxCallback<VerifyIdCardResult>(
				parametersUtils.getHeaderMap()) {

			@Override
			public void callback(String url, VerifyIdCardResult result,
					AjaxStatus status) {
				// The super call runs before any branching, so the base callback's handling
				// happens whatever the outcome is.
				super.callback(url, result, status);
				if (result != null) {
					// A body code of 200 counts as success even when data is null. In that case
					// the real ID number passed on is null.
					if (result.code == 200) {
						callback.onVerifySuccess(result.code, result.msg,
								result.data == null ? null : result.data
										.getIdNumber());

						// Kept only on success, and overwritten by each later success.
						verifyIdCardResult = result;
						LocalBroadcasts
								.sendLocalBroadcast(VerifyIdCardConstants.VERIFY_ID_CARD_SUCCESS);
						// The return skips the failure broadcast at the end, so a success produces
						// only VERIFY_ID_CARD_SUCCESS.
						return;
					} else {
						if (result.data != null) {
							int remainCnt = 0;
							try {
								// A missing or non-numeric count leaves remainCnt at 0, which is
								// treated as no attempts left.
								remainCnt = Integer.parseInt(result.data
										.getRemainCnt());
							} catch (Exception e) {
							}

							String warnInfo = result.msg;
							// Example: remainCnt 5 gives the plain mismatch hint, and 2 gives the
							// hint saying 2 tries remain today. With 0, a body code of 20404 gets
							// the try-tomorrow text, any other code keeps the server msg, and the
							// code passed on becomes 20401 either way.
							if (remainCnt > 3) {
								warnInfo = "请核实收货人姓名和身份证号码是否匹配";
							} else if (remainCnt > 0) {
								warnInfo = String.format(
										"请核实收货人姓名和身份证号码是否匹配。今天仅剩%d次验证机会了哦~",
										remainCnt);
							} else {
								if (result.code == 20404) {
									warnInfo = "请核实收货人姓名和身份证号码是否匹配，请明天再试";
								}
								result.code = 20401;
							}
							callback.onVerifyFailed(result.code, warnInfo,
									result.data == null ? null : result.data
											.getIdNumber());
							// This return also skips VERIFY_ID_CARD_FAILED. The failure broadcast
							// therefore goes out only when data is null or no body was parsed.
							return;
						} else {
							callback.onVerifyFailed(result.code, result.msg,
									result.data == null ? null : result.data
											.getIdNumber());
						}
					}
				} else {
					// -101: no network connection
					if (-101 == status.getCode()) {
						// AQuery's -101 status stands for a network error, and it is turned into a
						// friendly retry message. Any other status passes its own code and message
						// through.
						callback.onVerifyFailed(status.getCode(), "网络不给力，请稍后再试吧",
								null);
					} else {
						callback.onVerifyFailed(status.getCode(),
								status.getMessage(), null);
					}
				}

				LocalBroadcasts
						.sendLocalBroadcast(VerifyIdCardConstants.VERIFY_ID_CARD_FAILED);
			}

		};

		mAQuery.ajax(url, params, VerifyIdCardResult.class,
				ajaxCallback);
	}

	/**
	 * On success only the ID number is delivered, with the code fixed at 200.
	 */
	public interface VerifyIdCardStatusCallBack {
		public void onVerifySuccess(int code, String realIdNumber);

		public void onVerifyFailed(int code, String message);
	}

	/**
	 * Looks up the ID number the backend has on record for the user and name. It uses a GET, with
	 * the parameters folded into the URL by getReqURL. orderSn is taken but not put in the
	 * request.
	 */
	public void requestIdNumber(final UserEntity userEntity, final String idName,
			final String orderSn, final VerifyIdCardStatusCallBack callBack) {
		String url = HitaoAPIConfig.POST_IDCARD_VERIFY_STATUS;
		VerifyIdCardStatusParam param = new VerifyIdCardStatusParam();
		param.setUserId(userEntity.getUserId());
		param.userToken = userEntity.getUserToken();
		param.setIdName(idName.trim());

		Map<String, String> keys = new HashMap<String, String>();
		keys.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(param, keys);
		url = parametersUtils.getReqURL(url);
		AjaxCallback<VerifyIdCardStatusResult> ac = new VipAjaxCallback<VerifyIdCardStatusResult>(parametersUtils.getHeaderMap()) {

			@Override
			public void callback(String url, VerifyIdCardStatusResult object,
					AjaxStatus status) {

				// Here success is judged by HTTP status, not by a body code. If a 200 response
				// fails to parse, object is null and the HTTP status is reported. A usable ID number
				// must also be non-empty, or the body's code and msg are reported.
				if (status.getCode() == 200 && object != null) {
					VerifyIdCardStatusResult.VerifyIdCartResultInfo verifyIdCartResultInfo = object.data;
					if (verifyIdCartResultInfo != null
							&& !TextUtils.isEmpty(verifyIdCartResultInfo
									.getIdNumber())) {
						callBack.onVerifySuccess(200,
								verifyIdCartResultInfo.getIdNumber());
					} else {
						callBack.onVerifyFailed(object.code, object.msg);
					}
				} else {
					callBack.onVerifyFailed(status.getCode(), status.getError());
				}

			}
		};
		// Without a params map AQuery issues a GET to the signed URL built above.
		mAQuery.ajax(url, VerifyIdCardStatusResult.class, ac);
	}

	/**
	 * The failure method is spelled onnGetCountryFlagFailed, and implementers must use that exact
	 * name.
	 */
	public interface getCountryFlagListener {
		public void onGetCountryFlagSuccess(String countryFlag);

		public void onnGetCountryFlagFailed(int code, String message);
	}

	/**
	 * 请求商品国旗信息
	 * 
	 */
	public void requestCountryFlag(Context context, String brandId,
			final getCountryFlagListener listener, final ImageView imageView) {
		// When logged out the listener gets -1 at once and no request is made. The context
		// argument itself is not used on either path.
		if (Session.isLogin()) {
			final UserEntity userEntity = Session.getUserEntity();
			requestCountryFlag(userEntity, brandId, listener, imageView);
		} else {
			listener.onnGetCountryFlagFailed(-1, "未登录");
		}
	}

        public void requestCountryFlag(UserEntity userEntity, String brandId,final getCountryFlagListener listener, final ImageView imageView) {
            // A null listener means nothing is requested at all, so a caller wanting only the
            // image must still pass a listener.
            if(listener != null) {
                String url = HitaoAPIConfig.GET_BRAND_COUNTRY_FLAG;
                GetCountryFlagParam param = new GetCountryFlagParam();
                param.userToken = userEntity.userToken;
                param.setBrandId(brandId);
                Map<String, String> keys = new HashMap<String, String>();
                keys.put("userSecret", userEntity.getUserSecret());
                ParametersUtils parametersUtils = new ParametersUtils(param, keys);
                parametersUtils.getReqMap();
                url = parametersUtils.getReqURL(url);
                AjaxCallback<GetCountryFlagResult> ac = new VipAjaxCallback<GetCountryFlagResult>(parametersUtils.getHeaderMap()) {

                    @Override
                    public void callback(String url, GetCountryFlagResult object, AjaxStatus status) {
                        super.callback(url, object, status);
                        if (object == null) {
                            listener.onnGetCountryFlagFailed(status.getCode(),  status.getMessage());
                        } else {
                            CountryFlagInfo data = object.data;
                            if(data == null) {
                                listener.onnGetCountryFlagFailed(object.code, object.msg);
                            } else {
                                // The listener is told before the image load starts. The flag URL
                                // is then fetched and set on imageView by AQuery asynchronously.
                                listener.onGetCountryFlagSuccess(data.countryFlag);
                                mAQuery.id(imageView).image(data.countryFlag);
                            }
                        }
                    }
                };
                mAQuery.ajax(url, GetCountryFlagResult.class, ac);
            }
        }

        /**
         * Uses the same endpoint and parameters as requestCountryFlag, but hands the whole
         * CountryFlagInfo to a VipAPICallback.
         */
        public void requestBrandInfo(Context context, String brandId, final VipAPICallback callback) {
            if(callback != null) {
                if (Session.isLogin()) {
                    String url = HitaoAPIConfig.GET_BRAND_COUNTRY_FLAG;
                    GetCountryFlagParam param = new GetCountryFlagParam();
                    param.userToken = Session.getUserEntity().userToken;
                    param.setBrandId(brandId);
                    Map<String, String> keys = new HashMap<String, String>();
                    keys.put("userSecret", Session.getUserEntity().getUserSecret());
                    ParametersUtils parametersUtils = new ParametersUtils(param, keys);
                    parametersUtils.getReqMap();
                    url = parametersUtils.getReqURL(url);
                    AjaxCallback<GetCountryFlagResult> ac = new VipAjaxCallback<GetCountryFlagResult>(parametersUtils.getHeaderMap()) {
                        @Override
                        public void callback(String url, GetCountryFlagResult object, AjaxStatus status) {
                            super.callback(url, object, status);
                            // Every failure, whether no body, no data or not logged in, becomes
                            // the same code 99999 and message, so the HTTP status and server msg
                            // are not passed on.
                            if (object == null) {
                                callback.onFailed(new VipAPIStatus(99999, "获取详情失败"));
                            } else {
                                CountryFlagInfo data = object.data;
                                if (data == null) {
                                    callback.onFailed(new VipAPIStatus(99999, "获取详情失败"));
                                } else {
                                    callback.onSuccess(data);
                                }
                            }
                        }
                    };
                    mAQuery.ajax(url, GetCountryFlagResult.class, ac);
                } else {
                    callback.onFailed(new VipAPIStatus(99999, "获取详情失败"));
                }
            }
        }

	/**
	 * Starts the normal login flow first, then runs the UserEntity overload with the user the flow
	 * returns.
	 */
	public void requestIdNumber(Context context, final String idName,
			final String orderSn, final VerifyIdCardStatusCallBack callBack) {

		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(final UserEntity userEntity) {
				// The session is checked again inside the callback, and only a logged-in state
				// goes on to the request. Otherwise the caller gets -1.
				if (Session.isLogin()) {
					requestIdNumber(userEntity, idName, orderSn, callBack);
				} else {
					callBack.onVerifyFailed(-1, "未登录");
				}
			}
		});
	}

	/**
	 * 获取订单税费邮费信息
	 * 
	 * @param context
	 * @param orderSn
	 * @param listener
	 */
	public void requestTaxPostage(Context context, final String orderSn,
			final LoadTaxPostageInfoListener listener) {
		// Follows the same login-first pattern as requestIdNumber, but reports failure through
		// LoadTaxPostageInfoListener.
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(final UserEntity userEntity) {
				if (Session.isLogin()) {
					requestTaxPostage(userEntity, orderSn, listener);
				} else {
					listener.onLoadTaxPostageInfoFailed(-1, "未登录");
				}
			}
		});
	}

        /**
         * The order is identified by ordersn on OrderDetailParam and sent as a GET. A null
         * listener skips the request entirely.
         */
        public void requestTaxPostage(UserEntity userEntity, String orderSn, final LoadTaxPostageInfoListener listener) {
            if(listener != null) {
                String url = HitaoAPIConfig.GET_GOODS_TAX_POSTAGE;
                OrderDetailParam param = new OrderDetailParam();
                param.userToken = userEntity.getUserToken();
                param.ordersn = orderSn;
                Map<String, String> keys = new HashMap<String, String>();
                keys.put("userSecret", userEntity.getUserSecret());
                ParametersUtils parametersUtils = new ParametersUtils(param, keys);
                parametersUtils.getReqMap();
                url = parametersUtils.getReqURL(url);
                AjaxCallback<GetTaxPostageResult> ac = new VipAjaxCallback<GetTaxPostageResult>(parametersUtils.getHeaderMap()) {
                    @Override
                    public void callback(String url, GetTaxPostageResult object, AjaxStatus status) {
                        // No parsed body means a transport or parse failure, reported with
                        // AQuery's status code and message. A body without data reports the
                        // server's code and msg instead.
                        if (object == null) {
                            listener.onLoadTaxPostageInfoFailed(status.getCode(), status.getMessage());
                        } else {
                            TaxPostageInfo data = object.getData();
                            if (data == null) {
                                listener.onLoadTaxPostageInfoFailed(object.code, object.msg);
                            } else {
                                listener.onLoadTaxPostageInfoSuccess(data);
                            }
                        }
                    }
                };
                mAQuery.ajax(url, GetTaxPostageResult.class, ac);
            }

        }

	public interface LoadTaxPostageInfoListener {
		public void onLoadTaxPostageInfoSuccess(TaxPostageInfo taxPostageInfo);

		public void onLoadTaxPostageInfoFailed(int code, String message);
	}
}
