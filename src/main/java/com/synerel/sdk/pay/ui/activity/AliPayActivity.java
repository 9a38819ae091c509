/*
 * Runs one Alipay payment without a layout of its own and reports the outcome as a local
 * "action_pay_result" broadcast. The broadcast carries pay_result_code 100 for success, 200 for
 * failure or 300 for cancel, plus a message. onCreate aborts early when neither
 * Utils.isExistClient nor Utils.isExistMsp finds an install. Otherwise it shows progress and hands
 * redirectToPaymentCallBack to the pay controller; that callback hides the progress and calls
 * startAlipay. The blocking AliPay.pay call runs on a worker thread, and its status code reaches
 * mHandler on the main thread. The handler shows a tip, broadcasts and finishes the activity.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.alipay.Result;
import com.synerel.sdk.pay.control.PayController;

public class AliPayActivity extends BaseActivity {

	protected static final int RQF_FAIL = 1;
	protected static final int RQF_SUCCESS = 2;
	protected static final int RQF_CANCEL = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Aborts only when both checks fail. The failure is broadcast with code 200, and the
		// activity finishes before any controller call.
		if (!Utils.isExistClient(this) && !Utils.isExistMsp(this)) {
			Pay.processNoAliClientInstalled(this);
			PaySupport.showError(this,getString(R.string.pay_ali_pay_fail_toast));
			Intent it = new Intent("action_pay_result");
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", getString(R.string.pay_ali_pay_no_find_zhifubao));
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
			finish();
			return;
		}
		// The progress stays visible until the controller invokes redirectToPaymentCallBack.
		PaySupport.showProgress(this);
		PayCreator.getPayController().aliPay(this, redirectToPaymentCallBack);
	}

	@Override
	protected int provideLayoutResId() {
		return 0;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected boolean isCpEnabled() {
		return false;
	}

	protected PayController.redirectToPaymentCallBack redirectToPaymentCallBack = new PayController.redirectToPaymentCallBack() {

		@Override
		public void callback() {
			PaySupport.hideProgress(AliPayActivity.this);
			startAlipay();
		}

	};

	@Override
	public void finish() {
		super.finish();
	}

	private void startAlipay() {
		// When the controller reports bad cached parameters, this branch broadcasts code 200 with
		// the sign-error text and never reaches the SDK.
		if (PayCreator.getPayController().AlipayParamsCacheError()) {
			PaySupport.showError(this,getString(R.string.pay_ali_pay_fail_toast));
			Intent it = new Intent("action_pay_result");
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", getString(R.string.pay_ali_pay_sign_error));
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
			finish();
			return;
		}
		final String orderInfo = PayCreator.getPayController().getNewOrderInfo();
		// start the pay.
		Log.i("ExternalPartner", "start pay");
		mIsSend = true;
		// alipay.pay blocks, so it runs off the main thread. Its result reaches the screen only
		// through mHandler.
		new Thread() {

			@Override
			public void run() {
				// 构造AliPay 对象
				AliPay alipay = new AliPay(AliPayActivity.this, mHandler);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.obj = result;
				// A null result is reported as a failure.
				msg.what = RQF_FAIL;
				if (result != null) {
					// Reads the four characters at indexes 14 to 17 of the result as the status.
					// "9000" is treated as success, "6001" as cancel, and any other value as
					// failure.
					String resultStatus = result.substring(14, 18);
					if (resultStatus.equals("9000")) {
						msg.what = RQF_SUCCESS;
					} else if (resultStatus.equals("6001")) {
						msg.what = RQF_CANCEL;
					} else {
						msg.what = RQF_FAIL;
					}
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	protected boolean mIsSend = false;

	/**
	 * The Handler is created during activity construction, so handleMessage runs on the main
	 * thread, where it may show tips and call finish.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Parsed for every message, but only the failure branch uses it. That branch shows the
			// text only when it is non-empty and broadcasts it as the message.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_SUCCESS: {
				PaySupport.showTip(AliPayActivity.this,getString(R.string.pay_ali_pay_success_toast));
				Intent it = new Intent("action_pay_result");
				it.putExtra("pay_result_code", 100);
				it.putExtra("pay_result_msg", getString(R.string.pay_ali_pay_success_toast));
				LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
				finish();
				break;
			}
			case RQF_FAIL: {
				if (result.getResult() != null && !result.getResult().equals("")) {
					PaySupport.showError(AliPayActivity.this,result.getResult());
				}
				Intent it = new Intent("action_pay_result");
				it.putExtra("pay_result_code", 200);
				it.putExtra("pay_result_msg", result.getResult());
				LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
				finish();
				break;
			}
			case RQF_CANCEL: {
				PaySupport.showTip(AliPayActivity.this,getString(R.string.pay_ali_pay_cancel_toast));
				Intent it = new Intent("action_pay_result");
				it.putExtra("pay_result_code", 300);
				it.putExtra("pay_result_msg", getString(R.string.pay_ali_pay_cancel_toast));
				LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
				finish();
				break;
			}
			// Any other what value just finishes the activity, with no tip and no broadcast.
			default:
				finish();
				break;
			}
		}
	};

}
