/*
 * Verifies the currently bound phone before it can be rebound. The screen shows the bound number
 * and can ask the wallet controller to send an SMS code, which returns a token. It then submits
 * the typed code together with that token. Tapping send starts a 60-second countdown that locks
 * the send button, clears the previous token and issues the request; a failed request stops the
 * countdown early. A successful check moves the wallet flow to the set-new-phone step and closes
 * this screen, while a failed check keeps the entered state so the user can retry.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.CheckReBindPhoneTokenInfo;

/**
 * 更换手机-校验当前手机页面
 */
public class WalletCheckCurrentPhoneActivity extends BaseActivity {
	/**
	 * Submit view; its enabled state follows the code field, being enabled only while the field
	 * holds any text.
	 */
	protected View mNextButton;
	protected Button mSendSmsButton;
	protected EditText mSmsCodeEditText;
	protected TextView mPhoneNumTextView;

	/**
	 * Locks the send button between SMS requests; created in initView, started on each send, and
	 * cancelled on request failure and in onDestroy.
	 */
	protected MyCountDownTimer timer;

	protected WalletController mWalletController;
	protected String mVerCode;// 短信校验码
	/**
	 * Token from the latest successful SMS request; it is null before any success and right after
	 * send is tapped again, in which case submit passes a null token.
	 */
	protected CheckReBindPhoneTokenInfo mCheckReBindPhoneTokenInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.wallet_checkphone_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mPhoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
		mSendSmsButton = (Button) findViewById(R.id.wallet_editbinding_get);
		mNextButton = findViewById(R.id.wallet_editbinding_sumbit);
		mSmsCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);

		// 60 000 ms total with 1 000 ms ticks, so the send button stays disabled for about a
		// minute unless the request fails.
		timer = new MyCountDownTimer(60 * 1000, 1000);
	}

	@Override
	protected void initListener() {
		mSendSmsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendSmsClicked();
			}
		});
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitCheckBind();
			}
		});
		mSmsCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only emptiness is checked here, so whitespace-only input enables submit;
				// validateVerCode trims and rejects it afterwards.
				if (s.toString().length() > 0) {
					mNextButton.setEnabled(true);
				} else {
					mNextButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mWalletController = WalletCreator.getWalletController();
		mPhoneNumTextView.setText(StringHelper.replacePhoneStr(mWalletController.getBindPhone()));
	}

	/**
	 * 检测验证码是否符合要求
	 */
	protected boolean validateVerCode() {
		boolean isValid = true;

		// Cleared first so a failed validation never leaves an older code behind for
		// requestCheckReBindPhone to send.
		mVerCode = null;
		String smsCodeString = mSmsCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(smsCodeString)) {
			PaySupport.showTip(this, "验证码不能为空");
			isValid = false;
		} else {
			mVerCode = smsCodeString;
		}
		return isValid;
	}

	/**
	 * 发送验证吗按钮点击事件处理函数
	 */
	protected void onSendSmsClicked() {
		// The countdown starts and the button is disabled before the request goes out, so repeated
		// taps cannot fire overlapping requests; the failure handler undoes both.
		timer.start();
		mSendSmsButton.setEnabled(false);

		// 新的请求必须要重置之前的token（这里强烈要求Controller要主动去做token的值处理，不要通过界面一个一个处理）
		mCheckReBindPhoneTokenInfo = null;
		requestCheckReBindPhoneVerCode();
	}

	/**
	 * 本地网络请求：校验当前手机——获取短信校验码
	 */
	protected void requestCheckReBindPhoneVerCode() {
		PaySupport.showProgress(this);

		final Context activity = this;
		mWalletController.requestCheckReBindPhoneVerCode(this, new VipAPICallback() {
			@Override
			public void onSuccess(Object resultObj) {
				onRequestCheckReBindPhoneVerCodeSuccess(activity, resultObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onRequestCheckReBindPhoneVerCodeFailed(activity, apiStatus);
			}
		});
	}

	/**
	 * 本地网络请求：校验当前手机——获取短信校验码 回调成功处理函数
	 */
	protected void onRequestCheckReBindPhoneVerCodeSuccess(Context activity, Object resultObj) {
		// The cast assumes the controller delivers a CheckReBindPhoneTokenInfo for this request;
		// the stored token is read by requestCheckReBindPhone.
		mCheckReBindPhoneTokenInfo = (CheckReBindPhoneTokenInfo) resultObj;
		PaySupport.hideProgress(activity);
		PaySupport.showTip(activity, "发送成功");
	}

	/**
	 * 本地网络请求：校验当前手机——获取短信校验码 回调失败处理函数
	 */
	protected void onRequestCheckReBindPhoneVerCodeFailed(Context activity, VipAPIStatus apiStatus) {
		PaySupport.hideProgress(activity);
		PaySupport.showError(activity, apiStatus.getMessage());
		// cancel stops further ticks but does not call onFinish, so onFinish is invoked directly
		// to re-enable the button and restore its label at once.
		timer.cancel();
		timer.onFinish();
	}

	/**
	 * 提交校验验证信息按钮点击事件处理函数
	 */
	protected void onSubmitCheckBind() {
		boolean verCodeValid = validateVerCode();
		if (verCodeValid) {
			requestCheckReBindPhone();
		}
	}

	/**
	 * 本地网络请求：校验当前手机——校验短信验证码是否有效
	 */
	protected void requestCheckReBindPhone() {
		// 请求当前保存的mVerCode和mCheckReBindPhoneTokenInfo之前需要进行localCopy，保证网络请求的时候，不会出现这里连续操作下这两个值可能就改变了，但之前的网络请求与之关联
		// 特别是处理失败时，属性都有保留，而成功时，基本上这里的操作会在activityfinish的时候，一并finish掉了
		String checkCode = mVerCode;
		// Null when no SMS request has succeeded since the last send tap; it is passed to the
		// controller as is.
		String token = mCheckReBindPhoneTokenInfo == null ? null : mCheckReBindPhoneTokenInfo.checkMobileToken;

		PaySupport.showProgress(this);

		final Context activity = this;
		mWalletController.requestCheckReBindPhone(this, checkCode, token, new VipAPICallback() {
			@Override
			public void onSuccess(Object resultObj) {
				onRequestCheckReBindPhoneSuccess(activity, checkCode, token, resultObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onRequestCheckReBindPhoneFailed(activity, checkCode, token, apiStatus);
			}
		});
	}

	/**
	 * 本地网络请求：校验当前手机——校验短信验证码是否有效 回调成功处理函数
	 */
	protected void onRequestCheckReBindPhoneSuccess(Context activity, String checkCode, String token, Object resultObj) {
		PaySupport.hideProgress(activity);

		// 进入设置新手机页面
		WalletCreator.getWalletFlow().enterSetRebindPhone(activity);
		// Closes this screen once the flow has moved on to the set-new-phone step.
		finish();
	}

	/**
	 * 本地网络请求：校验当前手机——校验短信验证码是否有效 回调失败处理函数
	 */
	protected void onRequestCheckReBindPhoneFailed(Context activity, String checkCode, String token, VipAPIStatus apiStatus) {
		PaySupport.hideProgress(activity);
		// Failure leaves mVerCode and the token untouched, so the user can correct the code and
		// resubmit without requesting a new SMS.
		PaySupport.showError(activity, apiStatus.getMessage());
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer update the send button after the activity
		// is destroyed.
		timer.cancel();
	}

	/**
	 * 内部类：倒计时计时器
	 */
	protected class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining time is shown in whole seconds using integer division, e.g. 45 800 ms
			// remaining is displayed as 45.
			mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			mSendSmsButton.setEnabled(true);
			mSendSmsButton.setText(R.string.wallet_edit_getsms);
		}
	}
}
