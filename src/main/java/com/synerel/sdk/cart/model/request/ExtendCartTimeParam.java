/*
 * Request for extending the cart, sent by CartManager.extendCartTime with the caller's warehouse
 * and source.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 延长购物车保留时间
 */
public class ExtendCartTimeParam extends VipBaseSecretParam {

    public String warehouse;

    public String source;
}
