/*
 * Parameters for loading checkout information: source, warehouse, area ID and two coupon values,
 * all private strings behind plain accessors. It extends VipBaseSecretParam rather than BaseParam.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CheckoutInfoParam extends VipBaseSecretParam {
    private String source;
    private String warehouse;
    private String areaId;
    /**
     * Only couponType and favourableId appear here; the cart requests also carry brandCoupon.
     */
    private String couponType;
    private String favourableId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getFavourableId() {
        return favourableId;
    }

    public void setFavourableId(String favourableId) {
        this.favourableId = favourableId;
    }


}
