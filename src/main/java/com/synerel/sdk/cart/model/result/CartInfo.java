/*
 * Result holder for one user's cart query: the cart detail plus its supplier list.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * 购物车接口查询的某个用户的购物车信息
 */
public class CartInfo {

    public CartDetail cartInfo;

    public List<SupplierInfo> supplierList;

}
