package com.synerel.sdk.api;

import java.io.Serializable;

/**
 * The reply envelope {"code":int,"msg":String,"data":T}; code 200 means success.
 */
public class BaseResult<T> implements Serializable {
	public int code;
	public String msg;
	/**
	 * Stays null when the reply has no data key.
	 */
	public T data;
}
