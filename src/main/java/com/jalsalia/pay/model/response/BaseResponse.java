package com.jalsalia.pay.model.response;

/**
 * Common code and message fields inherited by every response model in this package.
 */
public class BaseResponse {
	public int code;
	public String msg;
}
