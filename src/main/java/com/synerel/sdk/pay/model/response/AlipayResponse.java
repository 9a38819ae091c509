/*
 * Response of the Alipay pay call. The order and signing fields sit in the nested Content, and
 * their names match the fields in AlipayParamsCacheBean.
 */
package com.synerel.sdk.pay.model.response;

public class AlipayResponse extends BaseResponse {

    public String pay_sn;
    public String status;
    public String sign;
    public Content content;

    public static class Content {
        public String it_b_pay;
        public String out_trade_no;
        public String total_fee;
        public String subject;
        public String body;
        public String notify_url;
        public String seller;
        public String partner;
    }

}
