/*
 * Fields for creating an order (source, payment way, warehouse, address, coupons, invoice and
 * payment choices), all public strings. Only source has a getter and setter; the rest are set
 * directly.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CreateOrderParam extends VipBaseSecretParam {

    public String source;
    public String paymentWay;          //支付方式
    public String warehouse;
    public String unionMark;

    public String addressId;           //地址ID
    public String couponType;
    public String favourableId;
    public String brandCoupon;
    public String invoice;
    public String invoiceType;
    /**
     * Payment ID as a string here, whereas CheckoutSubmitParam keeps its pay ID as a long.
     */
    public String payId;               //支付ID
    public String payType;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
