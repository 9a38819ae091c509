/*
 * Callback contract that tells the caller when a payment action starts, succeeds or fails.
 */
package com.jalsalia.pay.interfaces;

/**
 * 支付行为回调，主要提供给调用者区分此次行为什么时候开始，什么时候结束，是否失败
 * */
public interface BaseServerInterface {

	public void businessStart();
	
	public void businessSuccess(String serverMsg);
	
	public void businessFail(String resultMsg);
}
