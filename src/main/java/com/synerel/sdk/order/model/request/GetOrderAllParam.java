/*
 * Order-list filters; each field named as a list is a single string holding whatever the caller
 * encodes.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetOrderAllParam extends VipBaseSecretParam{
    public String orderTypeList;
    public String ordersnList;
    public String payStatus;
    public String statusList;

}
