package com.synerel.sdk.session.otherplatform.weixin;

/**
 * 微信开放平台配置，由 SessionManager 从 BaseConfig 或 setConfig 赋值
 */
public class Constants {
    /**
     * WXAuth passes APP_ID to registerApp at construction, so set it before creating WXAuth.
     */
    public static String APP_ID = "";
    public static String APP_SECRET = "";
}
