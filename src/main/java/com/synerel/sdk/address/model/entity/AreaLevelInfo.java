/*
 * Pairs an area's detail record with the list of its child areas.
 */
package com.synerel.sdk.address.model.entity;

import java.util.List;

/**
 * 一个地区及其下级地区列表
 */
public class AreaLevelInfo {
    public AreaLevelDetailInfo info;
    public List<AreaLevelItem> list;
}
