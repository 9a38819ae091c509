/*
 * Plain holder for one areaid. It extends no parameter base class.
 */
package com.synerel.sdk.address.model.request;

/**
 * 由最末一级地区id向上加载完整地区
 */
public class GetFullAreaLevelParam {
    public String areaid;
}
