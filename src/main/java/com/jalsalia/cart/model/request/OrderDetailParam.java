package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

/**
 * Public field only; set the order number directly.
 */
public class OrderDetailParam extends BaseParam{
    public String ordersn;


}
