package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

/**
 * Public fields only, with no accessors; the values are set directly.
 */
public class CancelOrderParam extends BaseParam {
    public String ordersn;
    public String reasonChoice;

}
