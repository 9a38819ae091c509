/*
 * Action names and extra keys for checkout events about the address list and area loading. Every
 * action name is built from PREFIX. TYPE_ADD, TYPE_MODIFY and TYPE_DELETE are values for the type
 * extra.
 */
package com.jalsalia.cart.model.result;

public class CheckoutActionConstants {
	/**
	 * The class's full name plus a dot, so ADDRESS_ADDED becomes
	 * com.jalsalia.cart.model.result.CheckoutActionConstants.ADDRESS_ADDED and stays distinct from
	 * other actions.
	 */
	private static final String PREFIX = CheckoutActionConstants.class.getName() + ".";

    public static final String EXTRA_AREA_TYPE = "type";
    
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MODIFY = 2;
    public static final int TYPE_DELETE = 3;
    
    public static String ADDRESS_LIST_CHANGED = PREFIX + "ADDRESS_LIST_CHANGED";
    
    // 地址列表请求数据返回
    public static String ADDRESS_LIST_LOADED = PREFIX + "ADDRESS_LIST_LOADED";
    // 地址添加成功
    public static String ADDRESS_ADDED = PREFIX + "ADDRESS_ADDED";
    // 单个地址更新成功（修改，设置默认）
    public static String ADDRESS_SINGLE_UPDATED = PREFIX + "ADDRESS_SINGLE_UPDATED";
    // 单个地址删除成功
    public static String ADDRESS_SINGLE_DELETE = PREFIX + "ADDRESS_SINGLE_DELETE";
    // 单个地址操作失败（删除，修改，设置默认）
    public static String ADDRESS_SINGLE_FAILED = PREFIX + "ADDRESS_SINGLE_FAILED";
    
    /**
     * Same key string as EXTRA_AREA_TYPE, so on a single intent one of these extras would
     * overwrite the other.
     */
    public static String EXTRA_ADDRESS_SINGLE_FAILED_TYPE = "type";
    
    public static String EXTRA_ADDRESS_SINGLE_FAILED_CODE = "code";
    
    public static final String AREA_LOADED = PREFIX + "AREA_LOADED";
    
    // 加载地址列表失败（仅限于服务端未返回数据的情况）,对应地址列表为null
    public static String ADDRESS_LOAD_FAILED_SERVER = PREFIX + "ADDRESS_LOAD_FAILED_SERVER";
    
    // 加载地址列表失败（仅限于网络不能访问的情况），对应地址列表不为null但是size=0或者从缓冲中还原
    public static String ADDRESS_LOAD_FAILED_NETWORK = PREFIX + "ADDRESS_LOAD_FAILED_NETWORK";
}
