/*
 * Payment method key compared with Order.payType; OrderStatus.isUnPaid excludes payType "8", and
 * isUnReceive accepts it even when payStatus is not paid.
 */
package com.synerel.sdk.order.model.entity;

/**
 *付款方式
 */
public enum PayTypeStatus {
    /**
     * 货到付款
     */
    PAY_ON_DELIVERY_SATATUS("8");
	private String key = "";

    PayTypeStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
