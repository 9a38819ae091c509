/*
 * Single-field record holding a push URL; it does not extend BaseParam.
 */
package com.synerel.sdk.statistics.param;

public class PushParam {
	public String push_url;
}
