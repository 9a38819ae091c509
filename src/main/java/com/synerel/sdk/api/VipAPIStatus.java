package com.synerel.sdk.api;

/**
 * Code and message of a finished request; only the message can be replaced (message(String)).
 */
public class VipAPIStatus {
	private final int code;
	private String message;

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

	/**
	 * Returns the same instance, so every holder of this status sees the new text.
	 */
	public VipAPIStatus message(String message) {
		this.message = message;
		return this;
	}
}
