/*
 * Fetch request fields; CartManager.newGetCartParam also builds one from add, update or delete
 * parameters to reload the cart afterwards.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取购物车
 */
public class GetCartParam extends VipBaseSecretParam {

    public String warehouse;

    public String vipChannel;

    public String source;

    /**
     * 当前使用的优惠(PMS)，未使用时为空，不发送
     */
    public String couponType;

    public String favourableId;

    public String brandCoupon;
}
