/*
 * Plain holder for a third-party login request: the login type, the user's ID and access token on
 * the third-party platform, and the source channel, all with simple accessors. It extends the
 * BaseParam in com.synerel.base.utils, not the one in this package.
 */
package com.synerel.session.request.param;

/**
 * 第三方登录参数
 * 
 * 
 */
public class OtherLoginParam extends com.synerel.base.utils.BaseParam {
	/** 登录类型 */
	private String loginType;

	/** 第三方平台上的用户ID */
	private String thridUserId;

	/** 访问令牌 */
	private String thridAccessToken;

	/** 渠道来源 */
	private String source;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getThridUserId() {
		return thridUserId;
	}

	public void setThridUserId(String thridUserId) {
		this.thridUserId = thridUserId;
	}

	public String getThridAccessToken() {
		return thridAccessToken;
	}

	public void setThridAccessToken(String thridAccessToken) {
		this.thridAccessToken = thridAccessToken;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
