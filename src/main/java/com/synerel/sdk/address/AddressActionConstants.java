package com.synerel.sdk.address;

/**
 * 地址相关的本地广播
 */
public class AddressActionConstants {

    /** 地址列表已更新(查询、新增、修改、删除、清空) */
    public static final String ADDRESS_LIST_REFRESH = "com.synerel.sdk.address.ADDRESS_LIST_REFRESH";
}
