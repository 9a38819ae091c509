package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取品牌国旗的请求参数
 */
public class GetCountryFlagParam extends BaseParam {

    public String brandId;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
