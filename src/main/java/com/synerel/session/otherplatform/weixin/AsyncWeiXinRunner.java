/*
 * Runs a WeChat GET request by passing the context, URL and callback straight to BaseAPI.doGet.
 */
package com.synerel.session.otherplatform.weixin;

import android.content.Context;

import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.BaseAPI;

/**
 * @Description 微信请求异步处理类
 */
public class AsyncWeiXinRunner {
    public static void requestAsync(Context context, String url, ApiCallback callback) {
        BaseAPI.doGet(context, url, callback);
    }
}
