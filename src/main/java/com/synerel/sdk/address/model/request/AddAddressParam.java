/*
 * Request parameter that copies one AddressInfo into flat public fields, next to the user token,
 * id and secret that GetAddressParam sets.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 新增地址: 用户信息加地址的各字段
 */
public class AddAddressParam extends GetAddressParam {

    public String consignee;
    public String areaId;
    public String areaName;
    public String address;
    public String postCode;
    public String mobile;
    public String telephone;
    public String idCardNumber;
    public String transportDay;
    public boolean isDefault;

    /**
     * addressInfo must be non-null. Values are read once at construction, so reassigning
     * addressInfo's fields later does not reach this param. ParametersUtils uses field names as
     * request keys, so addressInfo.idcard is sent as idCardNumber.
     */
    public AddAddressParam(String userToken, String userId, String userSecret, AddressInfo addressInfo) {
        super(userToken, userId, userSecret);
        consignee = addressInfo.consignee;
        areaId = addressInfo.areaId;
        areaName = addressInfo.areaName;
        address = addressInfo.address;
        postCode = addressInfo.postCode;
        mobile = addressInfo.mobile;
        telephone = addressInfo.telephone;
        idCardNumber = addressInfo.idcard;
        transportDay = addressInfo.transportDay;
        isDefault = addressInfo.isDefault;
    }
}
