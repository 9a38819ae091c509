/*
 * Holds custom event keys for login and phone-binding statistics.
 */
package com.synerel.sdk.statistics.config;

/**
 * 自定义事件
 */
public class SDKStatisticsEventDefine {

	public static final String LOGIN_NAME = "login_name";
	// 联合登陆
	public static final String UNION_LOGIN = "union_login";
	// 微信联合登陆
	public static final String WX_UNION_LOGIN = "微信联合登录";
	// 微博联合登陆
	public static final String WB_UNION_LOGIN = "微博联合登陆";
	public static final String BINDINGADD_PHONE_MSG = "bindingadd_phone_msg";
}
