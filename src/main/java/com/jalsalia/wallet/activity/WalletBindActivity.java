/*
 * Screen that binds a phone number to the wallet, or in rebind mode confirms a new one, in two
 * steps: request an SMS code for the entered number, then submit that code. Each step is sent
 * through WalletManager, and its result arrives as a broadcast. The handler reads the outcome from
 * shared cache beans: a token after the code request, an isSuccess flag after the submit. The
 * rebind flag from the intent picks which pair of requests is sent and which title is shown. A
 * 60-second countdown locks the SMS button between sends.
 */
package com.jalsalia.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synerel.base.activity.NotificationActivity;
import com.synerel.base.utils.ToastUtils;
import com.synerel.session.utils.UserEntityKeeper;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.wallet.WalletConstants.ACTIONS;
import com.jalsalia.wallet.manager.WalletManager;
import com.jalsalia.wallet.model.entity.BindPhoneCacheBean;
import com.jalsalia.wallet.model.entity.WalletChangeBindCacheBean;
import com.jalsalia.wallet.model.request.BindPhoneStep1Request;
import com.jalsalia.wallet.model.request.BindPhoneStep2Request;
import com.jalsalia.wallet.model.request.ChangePhoneStep4Request;

/**
 * 钱包绑定页面
 *
 */
public class WalletBindActivity extends NotificationActivity implements
		View.OnClickListener {

	private Button mSendSmsButton;
	private EditText mPhoneNumEditText;
	private EditText mVerifyEditText;
	private Button mNextButton;

	private SimpleTitleBar mTitleBar;

	/**
	 * Counts down while the SMS button is locked. On a failed reply it is cancelled and finished
	 * early.
	 */
	private MyCountDownTimer myCountDownTimer;

	/**
	 * Intent extra. When true, the screen uses change-bind steps 3 and 4 instead of bind steps 1
	 * and 2.
	 */
	public static final String KEY_IS_REBIND = "key_is_rebind";
	private boolean isRebind = false;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The phone number is checked before either button is handled. An invalid number therefore
		// also blocks submitting the code, even though submit does not send the number.
		if (!Utils.checkPhone(mPhoneNumEditText.getText().toString())) {
			ToastUtils.showToast(R.string.wallet_phone_num_error);
		} else if (id == R.id.wallet_submit) {

			if (checkInput()) {

				if (isRebind) {
					rebindPhone();
				} else {
					bindPhone();
				}
			}

		} else if (id == R.id.wallet_verify) {

			// The timer starts and the button is disabled before the request goes out. A second
			// tap cannot send again until onFinish runs, either after 60 s or on a failed reply.
			myCountDownTimer.start();
			mSendSmsButton.setEnabled(false);

			if (isRebind) {
				getRebindVerifyCode();
			} else {
				getVerifyCode();
			}
		}
	}

	private void bindPhone() {
		BindPhoneStep2Request bindPhoneStep2Request = new BindPhoneStep2Request();
		bindPhoneStep2Request.userToken = UserEntityKeeper.readAccessToken()
				.getUserToken();
		bindPhoneStep2Request.verify = mVerifyEditText.getText().toString();
		// Token kept in BindPhoneCacheBean after a code request. onBroadCastReceiver treats it
		// being empty as a failed send.
		bindPhoneStep2Request.bindMobileToken = BindPhoneCacheBean
				.getInstance().bindMobileToken;
		WalletManager.getInstance().bindPhoneStep2(this, bindPhoneStep2Request);
	}

	private void getVerifyCode() {
		BindPhoneStep1Request bindPhoneStep1Request = new BindPhoneStep1Request();
		bindPhoneStep1Request.userToken = UserEntityKeeper.readAccessToken()
				.getUserToken();
		bindPhoneStep1Request.mobile = mPhoneNumEditText.getText().toString();
		WalletManager.getInstance().bindPhoneStep1(this,
				bindPhoneStep1Request);
	}
	
	private void rebindPhone(){
		ChangePhoneStep4Request changePsasswordRequest = new ChangePhoneStep4Request();
		changePsasswordRequest.userToken = UserEntityKeeper.readAccessToken()
				.getUserToken();
		changePsasswordRequest.verify = mVerifyEditText.getText().toString();
		changePsasswordRequest.rebindMobileToken = WalletChangeBindCacheBean
				.getInstance().rebindMobileToken;
		WalletManager.getInstance().changeBindPhoneStep4(this,
				changePsasswordRequest);
	}
	
	private void getRebindVerifyCode() {
		// The rebind code request reuses the step-1 request type but is sent as change-bind step
		// 3.
		BindPhoneStep1Request bindPhoneStep1Request = new BindPhoneStep1Request();
		bindPhoneStep1Request.userToken = UserEntityKeeper.readAccessToken()
				.getUserToken();
		bindPhoneStep1Request.mobile = mPhoneNumEditText.getText().toString();
		WalletManager.getInstance().changeBindPhoneStep3(this,
				bindPhoneStep1Request);
	}

	/**
	 * Only checks that the code is non-empty. The text watcher also disables submit whenever the
	 * field is emptied by an edit.
	 */
	private boolean checkInput() {
		String smsCode = mVerifyEditText.getText().toString();
		boolean isvalid = false;
		if (Utils.isNull(smsCode)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			isvalid = true;
		}
		return isvalid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wallet_bind_layout);

		// Defaults to a normal first binding when the extra is absent.
		isRebind = getIntent().getBooleanExtra(KEY_IS_REBIND, false);

		mNextButton = (Button) findViewById(R.id.wallet_submit);
		mNextButton.setOnClickListener(this);

		mSendSmsButton = (Button) findViewById(R.id.wallet_verify);
		mSendSmsButton.setOnClickListener(this);
		mSendSmsButton.setEnabled(true);

		mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
		mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);
		// 60,000 ms in total with a tick every 1,000 ms, so the button label changes once a
		// second.
		myCountDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000);

		mVerifyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only while the code field holds at least one character.
				if (s.toString().length() > 0) {
					mNextButton.setEnabled(true);
				} else {
					mNextButton.setEnabled(false);
				}
			}
		});

		mTitleBar = SimpleTitleBar.from(this);
		String title = "";
		if (isRebind) {
			title =getString(R.string.wallet_check_mobile);
		} else {
			title = getString(R.string.wallet_add_Bind);
		}
		
		mTitleBar.title(title).leftSide()
				.icon(R.drawable.titlebar_back).click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WalletBindActivity.this.finish();
					}
				}).build();
	}

	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45,300 ms left shows as 45.
			mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait,
					(millisUntilFinished / 1000)));
		}

		@Override
		public void onFinish() {
			// Unlocks the button. The receiver also calls this directly after cancel on failure,
			// because cancel alone does not run onFinish.
			mSendSmsButton.setEnabled(true);
			mSendSmsButton.setText(R.string.wallet_edit_getsms);
		}
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
		intent.getAction();
		// Result code and message arrive as extras; the code is -1 when absent.
		int code = intent.getIntExtra("pay_result_code", -1);
		String msg = intent.getStringExtra("pay_result_msg");
		if (intent.getAction().equals(ACTIONS.ACTION_WALLET_BIND_STEP1_RESULT)) {
			// An empty bind token after the code request means the send failed. The message is
			// shown unless the code is 90003, and the SMS button is unlocked at once.
			if (Utils.isNull(BindPhoneCacheBean.getInstance().bindMobileToken)) {
				if (code != 90003) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				myCountDownTimer.cancel();
				myCountDownTimer.onFinish();
			} else {
				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			}
		}

		else if (intent.getAction().equals(
				ACTIONS.ACTION_WALLET_BIND_STEP2_RESULT)) {
			// Success is read from the shared cache bean, not from the broadcast code.
			if (BindPhoneCacheBean.getInstance().isSuccess) {
				Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				// finish only marks this screen to close, so the password screen started below
				// still opens.
				finish();

				// After a first binding the user goes on to set a wallet password, while a
				// successful rebind (step 4) just closes the screen.
				Intent newintent = new Intent(WalletBindActivity.this,
						WalletSetPasswordActivity.class);
				newintent.putExtra("change_password", false);
				startActivity(newintent);
			} else {
				myCountDownTimer.cancel();
				myCountDownTimer.onFinish();
				if (code != 90003) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (intent.getAction().equals(
				ACTIONS.ACTION_WALLET_CHANGE_BIND_STEP3_RESULT)) {
			// Same failure rule as step 1, but it checks the rebind token kept in
			// WalletChangeBindCacheBean.
			if (Utils.isNull(WalletChangeBindCacheBean.getInstance().rebindMobileToken)) {
				if (code != 90003) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				myCountDownTimer.cancel();
				myCountDownTimer.onFinish();
			} else {
				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			}
		}
		else if (intent.getAction().equals(
				ACTIONS.ACTION_WALLET_CHANGE_BIND_STEP4_RESULT)) {
			if (WalletChangeBindCacheBean.getInstance().isSuccess) {
				Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				myCountDownTimer.cancel();
				myCountDownTimer.onFinish();
				if (code != 90003) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}

	@Override
	protected String[] listReceiveActions() {
		// The four actions that onBroadCastReceiver branches on.
		return new String[] { ACTIONS.ACTION_WALLET_BIND_STEP1_RESULT,
				ACTIONS.ACTION_WALLET_BIND_STEP2_RESULT,
				ACTIONS.ACTION_WALLET_CHANGE_BIND_STEP3_RESULT,
				ACTIONS.ACTION_WALLET_CHANGE_BIND_STEP4_RESULT,
				};
	}

}
