package com.synerel.sdk.api;

/**
 * Code and message of a finished request; immutable.
 */
public class VipAPIStatus {
	private final int code;
	private final String message;

	public VipAPIStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
