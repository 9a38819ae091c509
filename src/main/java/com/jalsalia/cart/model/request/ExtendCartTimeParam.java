/*
 * Request parameter holding only a warehouse, kept protected behind a getter and setter.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class ExtendCartTimeParam extends BaseParam{
    protected String warehouse;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }
}
