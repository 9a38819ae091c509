/*
 * Public static, non-final settings, so a host can overwrite any of them; each field starts with a
 * built-in default.
 */
package com.synerel.sdk.pay;

/**
 * 支付模块配置, 须在PayConstants加载前设置
 */
public class PayConfig {
    public static String APP_NAME = "hitao_android";
    public static String APP_VERSION = "1.0.0";
    public static String CLIENT_TYPE = "android";
    public static String SYSTEM_TYPE = "android";
    public static String OPERATE = "app";
    public static String PAY_SHARE_KEY = "pay";
    public static String WX_APP_DI = "YOUR_WEIXIN_APP_ID";
}
