/*
 * Holds the session module's API key, secret, base URL and endpoint paths as static strings, empty
 * until SessionManager.setConfig assigns them.
 */
package com.synerel.session.config;

/**
 * 配置项类
 */
public class Config {

    public static String API_KEY = "";
    public static String API_SECRET = "";
    
    public static String BASE_URL = "";
    
    public static String LOGIN = "";
    public static String REGISTER = "";
    //第三方登录
    public static String LOGIN_THRID = "";
    //获取重置密码的验证码
    public static String GET_VERIFY = "";
    //重置密码
    public static String PASSWORD_RESET = "";
    public static String SECURE_CHECK = "";
}
