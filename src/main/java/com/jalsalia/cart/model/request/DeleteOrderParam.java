/*
 * Request parameter naming, by its ordersn string, the order to delete.
 */
package com.jalsalia.cart.model.request;

import com.synerel.sdk.api.BaseParam;

public class DeleteOrderParam extends BaseParam {
    public String ordersn;
}
