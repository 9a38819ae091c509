package com.synerel.sdk.pay.model.entity;

/**
 * Process-wide holder for the WeChat pay order string and the parameters of the last pay request;
 * status "-1" marks a failed request.
 */
public class WeixinPayParamsCacheBean {
    public String orders;

    public String status;
    public String appid;
    public String noncestr;
    public String packageValue;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;

    /**
     * One instance shared across the process. Fields keep their values between requests until they
     * are overwritten.
     */
    private static WeixinPayParamsCacheBean sInstance = new WeixinPayParamsCacheBean();

    private WeixinPayParamsCacheBean() {
    }

    public static WeixinPayParamsCacheBean getInstance() {
        return sInstance;
    }
}
