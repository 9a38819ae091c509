/*
 * Exchanges a WeChat authorisation code for an access token. getWXToken builds the OAuth token URL
 * from the shared Constants app id and secret and fetches it through AQuery with a parsing
 * VipAjaxCallback. It then adjusts the status and hands the result to the caller's callback. The
 * singleton is created as soon as the class loads.
 */
package com.synerel.sdk.session.otherplatform.manager;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weixin.Constants;

public class OtherSessionManager {

	public static OtherSessionManager instance = new OtherSessionManager();

	public static OtherSessionManager getInstance() {
		return instance;
	}

	/** WeChat's API host comes from the setting "weixin.api" (tests point it at the stand-in). */
	public static final String URL_ACCESS_TOKEN = System.getProperty("weixin.api", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?";


	/**
	 * 获取微信Token
	 */
	public void getWXToken(String code, final AjaxCallback<WXGetTokenEntity> ajaxCallback) {

		// Constants is read at call time, so credentials set beforehand by
		// SessionManager.setConfig are used.
		String url = URL_ACCESS_TOKEN + "appid=" + Constants.APP_ID + "&secret=" + Constants.APP_SECRET + "&code="
				+ code + "&grant_type=authorization_code";

		AQuery aq = new AQuery(BaseApplication.getAppContext());
		// VipAjaxCallback parses the reply with Gson; a plain AjaxCallback has no parser for this class
		aq.ajax(url, WXGetTokenEntity.class, new VipAjaxCallback<WXGetTokenEntity>(null) {

			@Override
			public void callback(String url, WXGetTokenEntity object, AjaxStatus status) {
				super.callback(url, object, status);
				// A 200 is downgraded to -103 when nothing was parsed, or to -102 with a fixed
				// message when access_token is empty. The caller's callback always runs, and the
				// object it receives may be null.
				if (status.getCode() == 200) {
					if (object == null) {
						status.code(-103);
					} else if (TextUtils.isEmpty(object.access_token)) {
						status.code(-102);
						status.message("微信授权失败");
					}
				}
				ajaxCallback.callback(url, object, status);
			}

		});
	}

}
