/*
 * Request parameter whose only own field, areaid, picks the area to list.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 查询一个地区及其下级地区; areaid为空时查最上一级(省份)
 */
public class GetAreaListParam extends BaseParam {
    public String areaid;
}
