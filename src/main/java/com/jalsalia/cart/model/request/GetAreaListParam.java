/*
 * Holds one area ID; the getter is getAreaId while the setter is setAreaid.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class GetAreaListParam extends BaseParam {

    private String areaid;

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaId() {
        return areaid;
    }

}
