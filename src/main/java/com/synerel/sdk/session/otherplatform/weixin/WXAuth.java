/*
 * Asks the installed WeChat app to authorize this app under Constants.APP_ID. APP_ID must be set
 * before construction, because the constructor registers with it.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权：向微信客户端发送 SendAuth 请求，结果由应用的 wxapi.WXEntryActivity 接收
 */
public class WXAuth {

    private IWXAPI api;

    public WXAuth(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        api.registerApp(Constants.APP_ID);
    }

    /**
     * @return 请求是否已发给微信（未安装微信时为 false）
     */
    public boolean start() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Using the current time gives each request a distinct state value.
        req.state = String.valueOf(System.currentTimeMillis());
        return api.sendReq(req);
    }

    /** 判断是否安装微信客户端 */
    public static boolean isWXAppInstalled(Context context) {
        // Builds its own API object, so the check works without a WXAuth instance.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        return api.isWXAppInstalled();
    }
}
