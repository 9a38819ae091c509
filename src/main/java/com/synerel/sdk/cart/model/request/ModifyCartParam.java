/*
 * Quantity-change request sent by CartManager.updateProductNumber; its fields other than sizeId
 * and sizeNum are copied into the reload GetCartParam.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 修改购物车中某一尺码的数量
 */
public class ModifyCartParam extends VipBaseSecretParam {

    public String sizeId;

    /**
     * 修改后的数量(不是增量)
     */
    public String sizeNum;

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
