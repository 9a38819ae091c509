/*
 * Reports whether a Weibo or WeChat authorisation succeeded.
 */
package com.synerel.session.otherplatform.manager;

public interface OtherCallback {
	public void callback(boolean isLogin);
}
