/*
 * Payment status codes matched against Order.payStatus: "0" unpaid, "1" paid.
 */
package com.jalsalia.cart.common;

public enum PayStatus {

    NOT_PAID("0"), PAID_STATUS("1");
    
    private String key;
    
    private PayStatus(String key){
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
}
