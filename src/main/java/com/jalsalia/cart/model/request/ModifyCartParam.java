/*
 * Parameters for changing a cart line: size ID, new quantity as a string, channel, warehouse, user
 * token and three coupon values. Unlike AddToCartParam, it declares its own public userToken
 * field, and the overridden getter and setter work on that field. Accessors do no validation.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class ModifyCartParam extends BaseParam{
    public String sizeId;
    /**
     * The new quantity as text; nothing here checks that it parses or lies within buyNumMin and
     * buyNumMax.
     */
    public String sizeNum;
    public String vipChannel;
    public String warehouse;
    /**
     * Declared here, this field hides the inherited userToken; the overrides below read and write
     * this one, not BaseParam's.
     */
    public String userToken;
    protected String couponType;
    protected String favourableId;
    protected String brandCoupon;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    @Override
    public void setUserToken(String userId) {
        this.userToken = userId;
    }

    public String getVipChannel() {
        return vipChannel;
    }

    public void setVipChannel(String vipChannel) {
        this.vipChannel = vipChannel;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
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
