/*
 * Holds the Alipay order and signing fields in one eagerly created, process-wide instance. The
 * fields are public and mutable, so every caller reads and overwrites the same values.
 */
package com.synerel.sdk.pay.model.entity;

public class AlipayParamsCacheBean {
    public String orders;

    public String pay_sn;
    public String status;
    public String sign;

    public String total_fee;
    public String out_trade_no;
    public String seller;
    public String subject;
    public String body;
    public String notify_url;
    public String it_b_pay;
    public String partner;

    private static AlipayParamsCacheBean sInstance = new AlipayParamsCacheBean();

    private AlipayParamsCacheBean() {
    }

    public static AlipayParamsCacheBean getInstance() {
        return sInstance;
    }
}
