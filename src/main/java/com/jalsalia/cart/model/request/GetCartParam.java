/*
 * Parameters for fetching the cart: source, warehouse, channel and three coupon-related values,
 * all protected strings behind plain getters and setters on BaseParam.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class GetCartParam extends BaseParam {
    protected String source;
    protected String warehouse;
    protected String vipChannel;
    /**
     * These three coupon fields share their names with DeleteProductParam and ModifyCartParam, so
     * values copied between the requests map one to one.
     */
    protected String couponType;
    protected String favourableId;
    protected String brandCoupon;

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
