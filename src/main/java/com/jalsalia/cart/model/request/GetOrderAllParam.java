package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

/**
 * Each field is a single String, so multiple values must already be combined into it.
 */
public class GetOrderAllParam extends BaseParam{
    public String orderTypeList;
    public String ordersnList;
    public String payStatus;
    public String statusList;

}
