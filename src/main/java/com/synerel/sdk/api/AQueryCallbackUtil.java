/*
 * Wraps AQuery requests so that results reach a VipAPICallback. get and post build a URL or form
 * map plus headers from a BaseParam via ParametersUtils, and processDataResult unwraps the
 * BaseResult envelope; commonGet and commonPost deliver the parsed object as is. loadImage fetches
 * bitmaps with a file cache. Failures other than network errors go to processFailedData, and the
 * static sConfig decides which envelope codes count as success.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;

import java.io.File;

public class AQueryCallbackUtil {

	public static final String NetWorkError = "网络不给力，请稍后再试";

	/**
	 * Starts non-null and setConfig ignores null, so processDataResult can dereference it without
	 * a check.
	 */
	private static ManagerConfig sConfig = new ManagerConfig();

	public static VipAPIStatus newVipApiInstance(AjaxStatus status) {
		VipAPIStatus apiStatus = new VipAPIStatus(status.getCode(),
				status.getMessage());
		return apiStatus;
	}

	protected AQueryCallbackUtil() {
	}

	public static void setConfig(ManagerConfig config) {
		if (config != null) {
			synchronized (AQueryCallbackUtil.class) {
				sConfig = config;
			}
		}
	}

	/**
	 * The Get method.
	 */
	public static <T, R extends BaseResult<T>> void get(final String baseUrl,
			BaseParam param, final Class<R> clz,
			final VipAPICallback callBack) {
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		ParametersUtils params = new ParametersUtils(param);

		// The GET builds its parameters into the URL, while post sends them as a form map; both
		// attach the same header map.
		aq.ajax(params.getReqURL(baseUrl), clz,
				new VipAjaxCallback<R>(params.getHeaderMap()) {
					@Override
					public void callback(String url, R object,
							AjaxStatus status) {
						processDataResult(object, status, callBack);
					}
				});
	}
	/**
	 * The Post method.
	 */
	public static <T, R extends BaseResult<T>> void post(final String baseUrl,
			BaseParam param, final Class<R> clz, final VipAPICallback callBack) {
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		ParametersUtils params = new ParametersUtils(param);
		aq.ajax(baseUrl, params.getReqMap(), clz,
				new VipAjaxCallback<R>(params.getHeaderMap()) {
					@Override
					public void callback(String url, R object,
							AjaxStatus status) {
						processDataResult(object, status, callBack);
					}
				});
	}

	protected static <T, R extends BaseResult<T>> void processDataResult(
			R result, AjaxStatus status, VipAPICallback callBack) {
		try {
			boolean isSuccess = false;
			T o = null;
			// A transport 200 can still fail: a null body becomes code -103, and a non-success
			// envelope code replaces the status code and message, so result.code 90002 would reach
			// processFailedData and trigger the token broadcast.
			if (status.getCode() == 200) {
				if (result == null) {
					status.code(-103);
				} else if (sConfig.isAPISuccessCode(result.code)) {
					isSuccess = true;
					o = result.data;
				} else {
					status.code(result.code).message(result.msg);
				}
			}
			// Any other non-200 code, HTTP errors included, keeps its original status and falls
			// through to processFailedData.
			if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
				status.message(NetWorkError);
				callBack.onNetWorkError(newVipApiInstance(status));
			} else if (isSuccess) {
				callBack.onSuccess(o);
			} else { // 失败
				processFailedData(status, callBack);
			}
		} catch (Throwable e) {
			throw new RuntimeException("VipAPICallback 's methods invoke error",
					e);
		}

	}

	/**
	 * The Get method.
	 */
	public static <T> void commonGet(final String baseUrl, BaseParam param,
			final Class<T> clz, final VipAPICallback callBack) {
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		ParametersUtils params = new ParametersUtils(param);

		aq.ajax(params.getReqURL(baseUrl), clz,
				new VipAjaxCallback<T>(params.getHeaderMap()) {
					@Override
					public void callback(String url, T object, AjaxStatus status) {
						processCommonResult(object, status, callBack);
					}

				});
	}

	/**
	 * The Post method.
	 */
	public static <T> void commonPost(final String baseUrl, BaseParam param,
			final Class<T> clz, final VipAPICallback callBack) {
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		ParametersUtils params = new ParametersUtils(param);
		aq.ajax(baseUrl, params.getReqMap(), clz,
				new VipAjaxCallback<T>(params.getHeaderMap()) {

					@Override
					public void callback(String url, T object, AjaxStatus status) {
						processCommonResult(object, status, callBack);
					}

				});
	}

	private static <T> void processCommonResult(T result, AjaxStatus status,
			VipAPICallback callBack) {
		try {
			// Unlike processDataResult, any 200 counts as success, even with a null result, and no
			// envelope code is checked.
			if (status.getCode() == 200) {
				callBack.onSuccess(result);
			} else if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
				status.message(NetWorkError);
				callBack.onNetWorkError(newVipApiInstance(status));
			} else { // 失败
				processFailedData(status, callBack);
			}
		} catch (Throwable e) {
			throw new RuntimeException("VipAPICallback 's methods invoke error",
					e);
		}
	}

	public static void loadImage(String url, final VipAPICallback callBack) {
		AQuery query = new AQuery(BaseApplication.getAppContext());

		// fileCache(true) keeps the downloaded image on disk, which is where getImagePath looks it
		// up by URL.
		query.ajax(url, Bitmap.class,
				new AjaxCallback<Bitmap>() {
					@Override
					public void callback(String url, Bitmap object,
							AjaxStatus status) {
						try {
							boolean isSuccess = false;
							// Every non-200 code here is reported through onNetWorkError, and the
							// NetWorkError message is not set.
							if (status.getCode() == 200) {
								if (object == null) {
									status.code(-103);
								} else {
									isSuccess = true;
								}

								if (isSuccess) {
									callBack.onSuccess(object);
								} else { // 失败
									processFailedData(status, callBack);
								}
							} else {
								callBack.onNetWorkError(newVipApiInstance(status));
							}
						} catch (Throwable e) {
							throw new RuntimeException(
									"VipAPICallback 's methods invoke error", e);
						}
					}
				}.fileCache(true));
	}

	/**
	 * 获取图片缓存的local path
	 */
	public static String getImagePath(String url) {
		// Resolves the cache file AQuery maps this url to; the path is returned without checking
		// that the file exists.
		File file = AQUtility.getCacheFile(
				AQUtility.getCacheDir(BaseApplication.getAppContext()), url);
		return file != null ? file.getAbsolutePath() : null;
	}

	public static void processFailedData(AjaxStatus status,
			VipAPICallback callback) {
		VipAPIStatus apiStatus = newVipApiInstance(status);
		int code = apiStatus.getCode();
		// Codes 90002 and 90003 also send the api_token_error local broadcast before the callback
		// runs.
		if (90003 == code || 90002 == code) {
			LocalBroadcasts.sendLocalBroadcast("api_token_error");
		}
		// customErrorMessage is called before onFailed, and both receive the same apiStatus
		// object.
		callback.customErrorMessage(apiStatus);
		callback.onFailed(apiStatus);

	}

	/**
	 * Replaces AQUtility's global cache directory, which also changes where getImagePath resolves
	 * cached images.
	 */
	public static void setImageCache(String dir) {
		AQUtility.setCacheDir(new File(dir));
	}

}
