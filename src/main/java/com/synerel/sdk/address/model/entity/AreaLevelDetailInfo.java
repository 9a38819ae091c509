/*
 * Plain data holder for one area's code, name and parent code.
 */
package com.synerel.sdk.address.model.entity;

/**
 * 地区接口的"info": 本地区及其上级地区代码(最上一级为空)
 */
public class AreaLevelDetailInfo {
    public String code;
    public String name;
    public String parent_code;
}
