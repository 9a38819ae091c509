/*
 * One area node. Its child links let items form a chain, with one level for each link.
 */
package com.synerel.sdk.address.model.entity;

/**
 * 一个地区; 由areaid向上加载完整地区时, child为下一级地区
 */
public class AreaLevelItem {
    public String id;
    public String name;
    public AreaLevelItem child;

    public String getName() {
        return name;
    }
}
