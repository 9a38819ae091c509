/*
 * Runs third-party sign-in: the start methods launch platform authorisation, and the login methods
 * turn the platform result into an SDK session. wxLogin first exchanges the WeChat code for a
 * token through OtherSessionManager, then passes the openid and token to
 * SessionController.otherLogin. wbLogin passes the Weibo uid and token straight to otherLogin. On
 * success, both login paths mark the returned UserEntity for auto-login, stamp a type and save
 * time, persist it through UserEntityKeeper, and only then forward the result to the caller.
 */
package com.synerel.sdk.session.otherplatform.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.activity.WeiBoActivity;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;

public class OtherSessionController {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	protected static OtherSessionController instance = null;

	/**
	 * Resolved once, when this object is constructed.
	 */
	protected SessionController mSessionController = SessionCreator.getSessionController();

	/**
	 * 获取实例
	 */
	public static OtherSessionController getInstance() {
		if (instance == null) {
			instance = new OtherSessionController();
		}
		return instance;
	}

	/**
	 * 微信登录
	 * 
	 * @param code
	 *            微信授权码
	 */
	public void wxLogin(String code, final VipAPICallback vipAPICallback) {

		OtherSessionManager.getInstance().getWXToken(code, new AjaxCallback<WXGetTokenEntity>() {
			@Override
			public void callback(String url, WXGetTokenEntity object, AjaxStatus status) {
				super.callback(url, object, status);

				// Only a 200 with a non-empty access_token continues to the SDK login. Any other
				// status, including the -103 and -102 that OtherSessionManager sets, goes to
				// onFailed.
				if (status.getCode() == 200 && !TextUtils.isEmpty(object.access_token)) {

					mSessionController.otherLogin("WEIXIN", object.openid, object.access_token, new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							// The entity is persisted before the caller's onSuccess runs. WeChat
							// logins store type 3000; the Weibo path stores 4000.
							UserEntity userEntity = (UserEntity) data;
							userEntity.setAuto(true);
							userEntity.setType(3000);
							userEntity.setSaveTime(System.currentTimeMillis());
							UserEntityKeeper.writeAccessToken(userEntity);
							vipAPICallback.onSuccess(data);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							vipAPICallback.onFailed(status);
						}
					});
				} else {
					vipAPICallback.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
				}

			}
		});
	}

	/**
	 * 启动微信登录
	 */
	public void startWeiXinLogin(Context context) {

		// When start returns false, the toast depends on whether the WeChat app is installed. When
		// it returns true, nothing is shown here.
		boolean isSuccess = new WXAuth(context).start();
		if (!isSuccess) {
			if (WXAuth.isWXAppInstalled(context)) {
				ToastUtils.showToast(context.getString(R.string.session_weixin_login_fail_toast));
			} else {
				ToastUtils.showToast(context.getString(R.string.session_weixin_notinstall_toast));
			}
		}
	}

	/**
	 * Unlike wxLogin, there is no token exchange here: the uid and token are sent as given.
	 */
	public void wbLogin(String uid, String token, final VipAPICallback vipAPICallback) {
		mSessionController.otherLogin("WEIBO", uid, token, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				UserEntity userEntity = (UserEntity) data;
				userEntity.setAuto(true);
				userEntity.setType(4000);
				userEntity.setSaveTime(System.currentTimeMillis());
				UserEntityKeeper.writeAccessToken(userEntity);
				vipAPICallback.onSuccess(data);
			}

			// Failures are forwarded unchanged, and nothing is persisted.
			@Override
			public void onFailed(VipAPIStatus status) {
				vipAPICallback.onFailed(status);

			}
		});
	}

	public void startWeiBoLogin(Context context) {
		// Weibo authorisation runs inside WeiBoActivity rather than from this class.
		context.startActivity(new Intent(context, WeiBoActivity.class));
	}
}
