/*
 * String codes for cart order states shared across the cart package.
 */
package com.jalsalia.cart.common;

public class CartConstant {

    /** 未支付状态 */
    public static final String ORDER_STATUS_UNPAID = "0";
    /** 用户未收货(待收货) */
    public static final String ORDER_STATUS_UNRECEIVER = "";
	
}
