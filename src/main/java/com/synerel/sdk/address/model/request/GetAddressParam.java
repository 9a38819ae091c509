/*
 * Base user-scoped request parameter: it fills the inherited userToken and userSecret plus its own
 * userId. ParametersUtils keeps userSecret for signing only.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 查询用户的地址列表
 */
public class GetAddressParam extends VipBaseSecretParam {

    public String userId;

    public GetAddressParam(String userToken, String userId, String userSecret) {
        this.userToken = userToken;
        this.userId = userId;
        this.userSecret = userSecret;
    }
}
