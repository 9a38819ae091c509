/*
 * Request parameter that names one address to delete, on top of the user token, id and secret from
 * GetAddressParam.
 */
package com.synerel.sdk.address.model.request;

/**
 * 删除地址
 */
public class DeleteAddressParam extends GetAddressParam {

    public String addressId;

    public DeleteAddressParam(String userToken, String userId, String userSecret, String addressId) {
        super(userToken, userId, userSecret);
        this.addressId = addressId;
    }
}
