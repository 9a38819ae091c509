/*
 * Payment type code "8" marks pay-on-delivery orders in OrderStatus checks on Order.payType.
 */
package com.jalsalia.cart.common;

public enum PayTypeStatus {

    PAY_ON_DELIVERY_SATATUS("8");
    
    private String key;
    
    private PayTypeStatus(String key){
        this.key = key;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
}
