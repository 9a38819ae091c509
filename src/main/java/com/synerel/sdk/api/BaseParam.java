/*
 * Common request fields set at construction: API key, current time in seconds, optional user
 * token.
 */
package com.synerel.sdk.api;

public class BaseParam {
	public String apiKey = ParametersUtils.API_KEY;
	public long timestamp = ParametersUtils.getExactlyCurrentTime()/1000;
	public String userToken;

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
