/*
 * Advertisement list request parameters, adding type, resolution and client strings to what
 * VipBaseSecretParam carries.
 */
package com.jalsalia.vshitao.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetAdvertismentListParam extends VipBaseSecretParam {

    public String type;
    public String resolution;
    public String client;
}
