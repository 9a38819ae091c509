package com.synerel.session.request.api;

/**
 * @ClassName: ApiCallback
 * @Description: API 返回结果监听回调
 * 
 */
public interface ApiCallback {

	/**
	 * @Title: onComplete
	 * @Description: 自定义方法，处理业务逻辑
	 * @param jsonStr
	 *      String 服务器返回json 字符串
	 */
	void onComplete(String jsonStr);

	/**
	 * @Title: onApiException
	 * @Description: 当 请求API 过程发生异常，调用此方法
	 * @param message
	 *      String 异常信息
	 */
	void onApiException(String message);
}
