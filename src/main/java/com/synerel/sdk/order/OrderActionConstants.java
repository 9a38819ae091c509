package com.synerel.sdk.order;

public class OrderActionConstants {
	/**
	 * 创建订单
	 */
	//新建订单成功
	public static final int ORDER_CREATE_SUCCESS = 1;
	//新建订单失败
	public static final int ORDER_CREATE_FAILED = 0;
	
	/**
	 * Actions are prefixed with this class's fully qualified name so they do not collide with
	 * other broadcast action strings. A literal, so the actions are compile-time constants and
	 * equal (==) to the interned action of a received Intent (Order.REQ_ORDERS_ACTION is compared
	 * that way).
	 */
	private static final String PREFIX = "com.synerel.sdk.order.OrderActionConstants.";
	
	/**订单创建广播*/
	public static final String ORDER_CREATE_ACTION = PREFIX + "ORDER_CREATE_ACTION";
	/**支付流程结束(成功、失败、取消或货到付款)广播*/
	public static final String ORDER_PAY_DONE_ACTION = PREFIX + "ORDER_PAY_DONE_ACTION";
	
	////////////////// 详情刷新广播 /////////////////////
		/**订单详情页面广播*/
	public static final String ORDER_DETAIL_ACTION = PREFIX + "ORDER_DETAIL_ACTION";
	
	/**服务端订单详情刷新失败*/
	public static final String ORDER_DETAIL_REFRESH_FAIL_SERVER = PREFIX + "ORDER_DETAIL_REFRESH_FAIL_SERVER";
	/**网络连接失败引起订单详情刷新失败*/
	public static final String ORDER_DETAIL_REFRESH_FAIL_NETWORK = PREFIX + "ORDER_DETAIL_REFRESH_FAIL_NETWORK";

	/**订单相关广播*/
	//刷新订单列表
	public static final String ORDERS_REFRESH_ACTION = PREFIX + "ORDERS_REFRESH_ACTION";
	//取消订单
	public static final String ORDER_CANCEL_ACTION = PREFIX + "ORDER_CANCEL_ACTION";
	/**
	 * Broadcast for order deletion. Results are reported with ORDER_DELETE_SUCCESS or
	 * ORDER_DELETE_FAILED.
	 */
	public static final String ORDER_DELETE_ACTION = PREFIX + "ORDER_DELETE_ACTION";
	
	/**
	 * Broadcast sent when an order's time limit runs out.
	 */
	public static final String ORDER_TIME_EXPIRE_ACTION = PREFIX + "ORDER_TIME_EXPIRE_ACTION";
	
	/**取消订单成功*/
	public static final int ORDER_CANCEL_SUCCESS = 1;
	/**取消订单失败*/
	public static final int ORDER_CANCEL_FAILED = 0;
	/**删除订单成功*/
	public static final int ORDER_DELETE_SUCCESS = 1;
	/**删除订单失败*/
	public static final int ORDER_DELETE_FAILED = 0;
	
	/**ActionBroadcase传递的数据所使用的key*/
	public static final String DATA_FLAG_KEY = "DATA_FLAG_KEY";
	
	
	////////////////// 错误状态码 ////////////////
	public static final int ORDER_CATE_EMPTY_STATUS_CODE = 15002;
	/**
	 * The success and failure values above share 1 and 0 across create, cancel and delete, so a
	 * receiver must check the action before reading the flag. These status codes are separate and
	 * compared against server error codes.
	 */
	public static final int ORDER_WAREHOUSE_STATUS_CODE = 15003;
	public static final int ORDER_COUPON_STATUS_CODE = 15004;
}
