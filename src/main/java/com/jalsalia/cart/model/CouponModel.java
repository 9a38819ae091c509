/*
 * Plain holder of three package-private String fields for one coupon.
 */
package com.jalsalia.cart.model;

public class CouponModel {

    /**
     * 优惠券id
     */
    String couponId ;
    /**
     * 优惠券类型
     */
    String couponType ;
    /**
     * 优惠券描述
     */
    String description ;
}
