package com.synerel.sdk.api;

/**
 * A param whose user secret is used by ParametersUtils for the signature only, never sent.
 */
public class VipBaseSecretParam extends BaseParam {
	/**
	 * ParametersUtils signs userSecret by field name, so renaming it drops it from the signature.
	 */
	@VipAPIIgnore
	public String userSecret;
}
