/*
 * Starts a WeChat login. The constructor registers the app, records whether the installed client
 * supports timeline sharing, and sends an auth request carrying a random state. The response is
 * delivered to WXEntryActivity, which checks the state through isAuthStateValid and reports
 * through the static callback kept here.
 */
package com.synerel.session.otherplatform.weixin;

import android.content.Context;

import java.security.SecureRandom;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.session.otherplatform.manager.OtherCallback;

/**
 * @Description 微信授权
 */
public class WXAuth {
    private IWXAPI api;
    Context mContext;
    /**
     * Static so that WXEntryActivity, a separate activity, can reach it. Each new WXAuth replaces
     * the previous callback.
     */
    public static OtherCallback mOtherCallback;

    public WXAuth(Context context, OtherCallback callback) {
        mContext = context;
        mOtherCallback = callback;

        api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID, false);
        registerApp();
        // 尝试发送认证
        sendAuth();
    }

    public boolean isSupportedTimeLine() {
        return timelineSupported;
    }

    /*******************
     * 认证相关
     ******************/

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    boolean timelineSupported;

    /**
     * Holds only the latest request's state. A newer request overwrites it, so a response to an
     * older request fails validation.
     */
    private static String sAuthState;

    /** 注册到微信终端 */
    private void registerApp() {
        api.registerApp(Constants.APP_ID);
        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            timelineSupported = true;
        } else {
            timelineSupported = false;
        }
    }

    /** 发送认证请求 */
    private void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        sAuthState = createAuthState();
        req.state = sAuthState;
        // A false return means the request was not handed to the client, so failure is reported
        // here. Otherwise the outcome comes later from WXEntryActivity.
        if (!api.sendReq(req)) {
            mOtherCallback.callback(false);
        }
    }

    private static String createAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes each byte non-negative, so each of the 16 bytes gives
            // exactly two lowercase hex digits, 32 in all; for example, -1 becomes 255 and prints
            // as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 校验认证回调中的 state 是否与本次请求一致 */
    public static boolean isAuthStateValid(String state) {
        String expected = sAuthState;
        if (expected != null && expected.equals(state)) {
            // Clearing on a match makes each state usable once, so a repeated response with the
            // same state is rejected.
            sAuthState = null;
            return true;
        }
        return false;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** 判断是否安装微信客户端 */
    public static boolean isWXAppInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        return api.isWXAppInstalled();
    }
}
