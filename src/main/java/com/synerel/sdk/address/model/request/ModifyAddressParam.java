/*
 * Update request parameter. It carries every field AddAddressParam copies from an AddressInfo,
 * plus that info's addressId.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 修改地址: 新增地址的字段加addressId
 */
public class ModifyAddressParam extends AddAddressParam {

    public String addressId;

    public ModifyAddressParam(String userToken, String userId, String userSecret, AddressInfo addressInfo) {
        super(userToken, userId, userSecret, addressInfo);
        addressId = addressInfo.addressId;
    }
}
