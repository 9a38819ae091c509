package com.synerel.sdk.api;

/**
 * A callback that ignores every outcome, for requests whose result nobody waits for.
 */
public class DummyVipAPICallback extends VipAPICallback {
	/**
	 * One shared instance. It has no handler, so network errors reach the empty onFailed.
	 */
	public static final DummyVipAPICallback INSTANCE = new DummyVipAPICallback();

	private DummyVipAPICallback() {
	}
}
