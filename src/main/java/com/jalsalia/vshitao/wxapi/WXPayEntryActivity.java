/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, created with PayConstants.APP_ID, which calls onResp. onResp turns the response code into
 * one of three result codes with a message, sends them as a local broadcast with
 * ACTION_WEIXIN_PAY, and closes the activity.
 */
package com.jalsalia.vshitao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.common.PayConstants;
import com.jalsalia.vshitao.R;

/**
 * 微信支付结果回调页：微信客户端支付后启动本页，把结果以vip.weixin.pay广播给WeixinPayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID);
		// An intent the API cannot handle will never produce a callback, so the activity closes at
		// once instead of staying open empty.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent makes later getIntent() calls return it and not the one that
		// first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int code;
		String msg;
		// ERR_OK maps to success and ERR_USER_CANCEL to cancel; any other error code is reported
		// as a failure.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			code = Pay.PAY_RESULT_SUCCESS;
			msg = getString(R.string.pay_ali_pay_success_toast);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			code = Pay.PAY_RESULT_CANCEL;
			msg = getString(R.string.pay_ali_pay_cancel_toast);
			break;
		default:
			code = Pay.PAY_RESULT_FAIL;
			msg = getString(R.string.pay_ali_pay_fail_toast);
			break;
		}

		Intent it = new Intent(PayConstants.ACTIONS.ACTION_WEIXIN_PAY);
		it.putExtra(PayConstants.PAY_RESULT_CODE, code);
		it.putExtra(PayConstants.PAY_RESULT_MSG, msg);
		// A local broadcast only reaches receivers registered with LocalBroadcastManager in this
		// app's process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(it);
		finish();
	}
}
