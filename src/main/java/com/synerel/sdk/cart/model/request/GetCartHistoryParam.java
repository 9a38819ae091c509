/*
 * Request for the cart history list that CartManager caches.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取购物车历史(曾加入购物车的尺码)
 */
public class GetCartHistoryParam extends VipBaseSecretParam {

    public String warehouse;
}
