/*
 * Holds the parameters of an add-to-cart request on top of BaseParam: source, warehouse, channel,
 * size ID and quantity, each a public string with a plain getter and setter.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class AddToCartParam extends BaseParam{
    public String source;
    public String warehouse;
    public String vipChannel;
    /**
     * Quantity kept as a string; no parsing or range check happens here.
     */
    public String sizeNum;
    public String sizeId;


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

    /**
     * No userToken field is declared here, so these overrides read and write the field inherited
     * from BaseParam.
     */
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
}
