/*
 * Singleton that runs a Weibo or WeChat authorisation, then sends the third-party user id and
 * access token to the session server through otherLoginHttps. On success,
 * JsonUtils.parseUserEntity gets the response with the matching SessionManager type code, and
 * sessionCallback releases the pending session request. On failure it shows a toast, and outside
 * LoginActivity the request is also released with whatever user is stored. When the caller is
 * LoginActivity, the WeChat path shows progress and finishes that activity instead. A null or
 * unknown type does nothing.
 */
package com.synerel.session.otherplatform.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.base.LocalBroadcasts;
import com.synerel.session.activity.LoginActivity;
import com.synerel.session.manager.SessionManager;
import com.synerel.session.otherplatform.weibo.AccessTokenKeeper;
import com.synerel.session.otherplatform.weibo.WBAuth;
import com.synerel.session.otherplatform.weixin.WXAccessToken;
import com.synerel.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.synerel.session.otherplatform.weixin.WXAuth;
import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.UserAPI;
import com.synerel.session.request.param.UserParam;
import com.synerel.session.utils.JsonUtils;
import com.synerel.session.utils.ToastManager;
import com.jalsalia.cart.CartSupport;

public class OtherManager {
	/**
	 * Accepted values for login, matched with equals, so case matters.
	 */
	public static final String WEIXIN = "WEIXIN";
	public static final String WEIBO = "WEIBO";
	private static OtherManager instance = new OtherManager();

	private OtherManager() {

	}

	public static OtherManager getInstance() {
		return instance;
	}

	public void login(final Context context, String type) {
		if (type != null) {
			if (type.equals(WEIBO)) {
				new WBAuth(context, new OtherCallback() {
					@Override
					public void callback(boolean isLogin) {
						if (isLogin) {
							// After a successful authorisation the Weibo token is read back from
							// storage, and its uid and token become the third-party credentials.
							Oauth2AccessToken accessToken = AccessTokenKeeper
									.readAccessToken(context);
							UserParam thirdParam = new UserParam();
							thirdParam.setLoginType(WEIBO);
							thirdParam.setThridUserId(accessToken.getUid());
							thirdParam.setThridAccessToken(accessToken
									.getToken());
							new UserAPI(context).otherLoginHttps(thirdParam,
									new ApiCallback() {
										@Override
										public void onComplete(String json) {
											JsonUtils.parseUserEntity(json,
													context, true,
													SessionManager.WEIBO);
											SessionManager.getInstance()
													.sessionCallback(context);
										}

										@Override
										public void onApiException(
												String errCode) {
											ToastManager.show(context,
													"网络连接失败",
													2000);
											// Failure still releases the pending callback, so the
											// caller receives the previously stored user and does
											// not keep waiting.
											SessionManager.getInstance()
													.sessionCallback(context);
										}
									});
						} else {
							SessionManager.getInstance().sessionCallback(
									context);
						}
					}
				});
			} else if (type.equals(WEIXIN)) {
				new WXAuth(context, new OtherCallback() {
					@Override
					public void callback(boolean isLogin) {
						if (isLogin) {
							WXAccessToken accessToken = WXAccessTokenKeeper
									.readAccessToken(context);
							// An empty WeChat access token counts as a failed login, and no server
							// request is made.
							if (!TextUtils.isEmpty(accessToken
									.getAccess_token())) {
								UserParam thirdParam = new UserParam();
								thirdParam.setLoginType(WEIXIN);
								thirdParam
										.setThridUserId(accessToken.getOpenid());
								thirdParam
										.setThridAccessToken(accessToken
												.getAccess_token());
								// In LoginActivity, progress is shown there, and on success that
								// activity is finished instead of calling sessionCallback.
								if (context instanceof LoginActivity) {
									CartSupport.showProgress(context);
								}
								new UserAPI(context).otherLoginHttps(
										thirdParam, new ApiCallback() {
											@Override
											public void onComplete(String json) {
												JsonUtils.parseUserEntity(json,
														context, true,
														SessionManager.WEIXIN);
												if (context instanceof LoginActivity) {
													CartSupport
															.hideProgress(context);
													((LoginActivity) context)
															.finish();
												} else {
													SessionManager
															.getInstance()
															.sessionCallback(
																	context);
												}
												// Sent after every successful WeChat server login,
												// whichever context started it; the Weibo path sends
												// no broadcast.
												LocalBroadcasts
														.sendLocalBroadcast("VIP_LOGIN_SUCCESS");
											}

											@Override
											public void onApiException(
													String errCode) {
												ToastManager.show(context,
														"网络连接失败",
														2000);
												if (context instanceof LoginActivity) {
													CartSupport
															.hideProgress(context);
												} else {
													SessionManager
															.getInstance()
															.sessionCallback(
																	context);
												}
											}
										});
							} else {
								if (!(context instanceof LoginActivity)) {
									SessionManager.getInstance()
											.sessionCallback(context);
								}
							}
						} else {
							// A failed authorisation is reported as WeChat not installed when the
							// app is missing, and otherwise as a WeChat login failure.
							if (WXAuth.isWXAppInstalled(context)) {
								ToastManager
										.show(context, "微信登录失败", 2000);
							} else {
								ToastManager
										.show(context, "未安装微信", 2000);
							}
							if (!(context instanceof LoginActivity)) {
								SessionManager.getInstance().sessionCallback(
										context);
							}
						}
					}
				});
			}
		}
	}
}
