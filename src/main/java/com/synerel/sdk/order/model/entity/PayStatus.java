/*
 * Payment status keys compared with Order.payStatus; OrderStatus.isUnReceive uses PAID_STATUS, and
 * setKey changes the key for every caller.
 */
package com.synerel.sdk.order.model.entity;

/**
 * 支付状态 0为未付款  1为已付款
 */
public enum PayStatus {
    /**
     * 未付款
     */
    NOT_PAID("0"),
    /**
     * 已付款
     */
    PAID_STATUS("1");
	private String key = "";

    PayStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
