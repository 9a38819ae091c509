/*
 * Holds the last-level area's detail and root, the head of the child-linked AreaLevelItem chain.
 */
package com.synerel.sdk.address.model.entity;

/**
 * 最末一级地区的信息, 和从最上一级开始经child串起的完整地区
 */
public class FullAreaLevelInfo {
    public AreaLevelDetailInfo info;
    public AreaLevelItem root;
}
