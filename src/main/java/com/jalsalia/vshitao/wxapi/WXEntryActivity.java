/*
 * Receives WeChat SDK callbacks for this app. On create, or when a new intent arrives, the intent
 * goes to the IWXAPI, which calls back onResp. A successful authorization response passes its code
 * to wxLogin. That login callback hides the progress dialog and finishes the activity, and on
 * success it first sends login broadcasts. Every other response shows a toast if it has a label
 * and then finishes at once.
 */
package com.jalsalia.vshitao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.Constants;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.jalsalia.vshitao.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Set in onCreate; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	
	private WXAccessToken wxAccessToken;
	
	protected SessionController mSessionController = SessionCreator.getSessionController();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent makes later getIntent calls return the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq resp) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String error = null;

		// Codes not listed leave error null, so no toast is shown, but the activity still
		// finishes.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only auth responses start the server login; a successful share response just gets
			// the success label.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp response = (SendAuth.Resp) resp;
				SessionSupport.showProgress(this);
				OtherSessionController.getInstance().wxLogin(
						response.code, new VipAPICallback() {
							@Override
							public void onSuccess(Object data) {
								LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
								LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
								onResult();
							}
							
							@Override
							public void onFailed(VipAPIStatus status) {
								onResult();
								ToastUtils.showToast(status.getMessage());
							}
						});
			}
			
			error = "成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			error = "被取消";
			// A cancelled response also clears the stored WeChat access token.
			WXAccessTokenKeeper.clear();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			error = "被拒绝";
			break;
		default:
			break;
		}

		// The toast text is the action label plus the outcome label, e.g. a cancelled auth gives
		// the login label followed by the cancel label.
		if (resp instanceof SendAuth.Resp) {
			if (error != null) {
				String message = "登录" + error;
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			// on success the login callback finishes the activity
			if (BaseResp.ErrCode.ERR_OK == resp.errCode) {
				// Skipping finish keeps the activity and its progress dialog alive until onResult
				// runs.
				return;
			}
		} else {
			if (error != null) {
				// A successful share uses a string resource rather than the concatenated label.
				if (BaseResp.ErrCode.ERR_OK == resp.errCode) {
					Toast.makeText(this, R.string.share_success,
							Toast.LENGTH_LONG).show();
				} else {
					String message = "分享" + error;
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		finish();
	}
	
	/**
	 * Called from both login callback branches, so the progress shown before wxLogin is always
	 * hidden before finishing.
	 */
	protected void onResult() {
		SessionSupport.hideProgress(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs whenever the activity is destroyed, whether or not a login was attempted.
		mSessionController.sessionCallback(3000);
	}
	
}
