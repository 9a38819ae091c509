/*
 * Parameters for removing a size from the cart: size ID, warehouse and channel as public fields,
 * plus three protected coupon-related fields reached through accessors or subclasses. Each
 * accessor reads or writes its field directly, with no checks.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class DeleteProductParam extends BaseParam{
    public String sizeId;
    public String warehouse;
    public String vipChannel;
    /**
     * couponType, favourableId and brandCoupon match the same-named fields in GetCartParam and
     * ModifyCartParam.
     */
    protected String couponType;
    protected String favourableId;
    protected String brandCoupon;

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getVipChannel() {
        return vipChannel;
    }

    public void setVipChannel(String vipChannel) {
        this.vipChannel = vipChannel;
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

    public String getBrandCoupon() {
        return brandCoupon;
    }

    public void setBrandCoupon(String brandCoupon) {
        this.brandCoupon = brandCoupon;
    }
}
