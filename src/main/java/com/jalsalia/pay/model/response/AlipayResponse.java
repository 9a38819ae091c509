/*
 * Alipay payment reply: status, payment serial number and signature sit at top level, and the
 * order details are nested in Content. Content's fields all appear in AlipayParamsCacheBean, which
 * keeps them in one flat object.
 */
package com.jalsalia.pay.model.response;

public class AlipayResponse {
    public String status;
    public String pay_sn;
    public String sign;
    public Content content;

    /**
     * Nested block with the merchant and order values.
     */
    public static class Content {
        /**
         * 支付宝partner
         */
        public String partner;
        /**
         * 支付宝 seller
         */
        public String seller;
        /**
         * 订单号码
         */
        public String out_trade_no;
        /**
         * 订单标题
         */
        public String subject;
        /**
         * 订单内容
         */
        public String body;
        /**
         * 总共金额
         */
        public String total_fee;
        /**
         * 支付宝 notify_url
         */
        public String notify_url;
        /**
         * 允许用户使用的支付方式
         */
        public String it_b_pay;
    }

}
