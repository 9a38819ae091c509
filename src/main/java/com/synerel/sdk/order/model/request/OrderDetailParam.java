/*
 * Names one order, by ordersn, whose details are requested.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class OrderDetailParam extends VipBaseSecretParam{
    public String ordersn;


}
