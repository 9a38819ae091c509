/*
 * A return reason; its id is what applyReturn joins into reasonIds.
 */
package com.synerel.sdk.returngoods.model.entity;

/**
 * 退货原因
 */
public class ReturnReason {
    public String id;
    public String name;
}
