/*
 * Names the order to cancel by ordersn and carries the chosen reason as a string.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CancelOrderParam extends VipBaseSecretParam {
    public String ordersn;
    public String reasonChoice;

}
