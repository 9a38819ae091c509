/*
 * Process-wide settings kept as public static fields that any code may read or reassign at
 * runtime. AD_DOMAIN takes DOMAIN's value once, when the class loads, so assigning DOMAIN later
 * leaves AD_DOMAIN unchanged.
 */
package com.synerel.sdk.base.utils;

public class BaseConfig {

    /**
     * APP_NAME, APP_VERSION, WX_APP_ID, WB_APP_KEY and WX_APP_SCRIPT start as null until assigned.
     */
    public static String APP_NAME;
    public static String DOMAIN = "";
    public static String SOURCE = "";
    public static String SESSION_DOMAIN = "";
    public static String SESSION_FDS_DOMAIN = "";
    public static String APP_VERSION;
    public static String API_KEY = "";
    public static String API_SECRET = "YOUR_API_SECRET";
    /**广告地址**/
    public static String AD_DOMAIN = DOMAIN;



    public static String WX_APP_ID;

    public static int AQUERY_RETRY = 0;
    public static String WB_APP_KEY;

    public static String WX_APP_SCRIPT;
}
