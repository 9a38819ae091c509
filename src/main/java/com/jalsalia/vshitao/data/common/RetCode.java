/*
 * Integer result codes for comparison with a response's code field; RET_SUCCESS equals the 200
 * that BaseHttpClient.getData treats as success.
 */
package com.jalsalia.vshitao.data.common;

public class RetCode {
	public static final int RET_SUCCESS = 200;
	public static final int RET_SEND_FAIL = 21000;
	public static final int RET_CANCLE_REMINDER_FAIL = 21002;
	public static final int RET_PRODUCT_OFFLINE = 21003;
	public static final int RET_PHONE_NUMBER_ERROR = 21004;
	public static final int RET_NETWORK_TIMEOUT = -1;
	public static final int RET_NETWORK_ERROR = 90000;
	public static final int RET_BIND_PHONE_FAIL = 10012;
}
