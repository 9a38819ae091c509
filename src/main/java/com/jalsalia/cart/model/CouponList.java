/*
 * Holds a package-private list of CouponModel entries, with no accessors.
 */
package com.jalsalia.cart.model;

import java.util.List;

public class CouponList {

    /**
     * 优惠券列表
     */
    List<CouponModel> couponModelList ;

}
