/*
 * Runs a two-step password recovery screen. The phone panel reads and checks a phone number, and
 * getCode then asks the server for a code. On success it keeps the returned resetPasswordToken,
 * swaps to the verify panel and starts a 60-second resend countdown. doResetPW checks the code and
 * the password rule, and resetPW sends the code, the token and an MD5 hash of the password,
 * finishing on code 200. The fields username, verify_code, password and resetPasswordToken are
 * filled by the do* methods before each request reads them. The back key and the title-bar icon
 * both go through one exit confirmation dialog.
 */
package com.synerel.session.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.synerel.R;
import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.UserAPI;
import com.synerel.session.request.param.UserParam;
import com.synerel.session.utils.Md5Util;
import com.synerel.session.utils.StringHelper;
import com.synerel.session.utils.Utils;
import com.synerel.statistics.CpFrontBack;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordViewActivity extends Activity implements OnClickListener {

	private static final String TITLE = "找回密码";

	private View inputphone;
	private View verifyphone;

	private Button btnsendcode;
	private EditText et_username;

	private TextView input_error_tips;

	private TextView txt_tipphone;
	private Button btn_resendcode;
	private Button btn_password_reset;
	private EditText et_verify_code;
	private EditText et_password;
	private TextView verify_error_tips;

	private CpPage page;

	private String username, password, verify_code;

	private ImageView username_del;
	private ImageView password_del;

	private String resetPasswordToken;

	/**
	 * Counts down 60 s in one-second ticks, so 45300 ms left shows "45秒后重新获取" by integer division.
	 * Each tick keeps the resend button disabled, and onFinish re-enables it. It is started only
	 * after a successful code request and cancelled in resetPW and onDestroy.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {


		@Override
		public void onTick(long millisUntilFinished) {
			setViewState3(btn_resendcode, CLOSE);
			btn_resendcode.setText((millisUntilFinished / 1000) + "秒后重新获取");
			btn_resendcode.setTextColor(getResources().getColor(R.color.app_text_gray));
		}

		@Override
		public void onFinish() {
			setViewState3(btn_resendcode, OPEN);
			btn_resendcode.setText("获取短信验证码");
			btn_resendcode.setTextColor(getResources().getColor(R.color.white));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpawview);
		initView();
		SimpleTitleBar mSimpleTitleBar = SimpleTitleBar.from(findViewById(R.id.titlebar)).title(TITLE).leftSide()
				.icon(R.drawable.titlebar_back).build();
		mSimpleTitleBar.leftSide().click(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		}).build();

		// This tracking page is entered in onStart and is replaced by the "setpwd" page once the
		// code has been sent.
		page = new CpPage(CpConfig.page_prefix + "send_pwd");

	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(page);
		// Pairs with the back call in onStop so the statistics see the screen come to the front
		// and leave it.
		CpFrontBack.wake(getParent(), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}

	private void initView() {
		inputphone = findViewById(R.id.include_inputphone);
		verifyphone = findViewById(R.id.include_verifyphone);

		btnsendcode = (Button) inputphone.findViewById(R.id.btn_send_code);
		et_username = (EditText) inputphone.findViewById(R.id.et_username);
		input_error_tips = (TextView) inputphone.findViewById(R.id.input_error_tips);
		username_del = (ImageView) inputphone.findViewById(R.id.username_del);

		txt_tipphone = (TextView) verifyphone.findViewById(R.id.txt_tipphone);
		btn_resendcode = (Button) verifyphone.findViewById(R.id.btn_resendcode);
		btn_password_reset = (Button) verifyphone.findViewById(R.id.btn_password_reset);
		et_verify_code = (EditText) verifyphone.findViewById(R.id.et_verify_code);
		et_password = (EditText) verifyphone.findViewById(R.id.et_password);
		password_del = (ImageView) verifyphone.findViewById(R.id.password_del);
		verify_error_tips = (TextView) verifyphone.findViewById(R.id.verify_error_tips);

		btn_password_reset.setOnClickListener(this);
		btnsendcode.setOnClickListener(this);
		btn_resendcode.setOnClickListener(this);
		username_del.setOnClickListener(this);
		password_del.setOnClickListener(this);

		// The password field starts disabled and is enabled only while the verification code has
		// text (see the watcher on et_verify_code).
		setViewUnEnabled();
		setTextChangedListener();

		et_username.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the IME send action is consumed; any other action returns false so the
				// default editor handling still runs.
				if (v.getId() == R.id.et_username && actionId == EditorInfo.IME_ACTION_SEND) {
					doSendCode();
					handled = true;
				}
				return handled;
			}
		});

		et_password.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (v.getId() == R.id.et_password && actionId == EditorInfo.IME_ACTION_SEND) {
					doResetPW();
					handled = true;
				}
				return handled;
			}
		});

		// The phone-entry step is shown first, and getCode hides it after the code request
		// succeeds.
		inputphone.setVisibility(View.VISIBLE);
	}

	private void setViewUnEnabled() {
		setViewState(et_password, CLOSE);

	}

	/**
	 * Sends the username stored by doSendCode; the resend button also lands here without
	 * re-reading or re-checking the input field.
	 */
	private void getCode() {

		UserAPI userAPI = new UserAPI(this);
		UserParam p = new UserParam();
		p.setUserName(username);

		CartSupport.showProgress(this);

		userAPI.getModifyPWCode(p, new ApiCallback() {

			@Override
			public void onComplete(String response) {

				CartSupport.hideProgress(FindPasswordViewActivity.this);

				try {
					JSONObject jsonObj = new JSONObject(response);
					// getInt throws JSONException when "code" is missing, which falls into the
					// format-error branch below.
					switch (jsonObj.getInt("code")) {

					case 200:
						JSONObject result = jsonObj.getJSONObject("data");
						// Kept for resetPW, which cannot succeed without a token from this step.
						resetPasswordToken = result.getString("resetPasswordToken");
						inputphone.setVisibility(View.GONE);
						verifyphone.setVisibility(View.VISIBLE);
						page = new CpPage(CpConfig.page_prefix + "setpwd");
                        CpPage.enter(page);
						txt_tipphone.setText("已发送验证码至 " + username);
						// The timer is null only after onDestroy, so a response that arrives late
						// does not start a countdown on a destroyed screen.
						if (timer != null) {
							timer.start();
						}
						et_verify_code.setText("");
						// Disables resend right away instead of waiting for the first tick.
						setViewState3(btn_resendcode, CLOSE);
						input_error_tips.setVisibility(View.GONE);
						verify_error_tips.setVisibility(View.GONE);

						break;

					// Any non-200 code clears the phone input and shows the server's msg.
					// resetButtonState re-enables resend and makes the verify tips visible.
					default:
						resetButtonState();
						et_username.setText("");
						input_error_tips.setVisibility(View.VISIBLE);
						input_error_tips.setText(jsonObj.getString("msg"));

						verify_error_tips.setText(jsonObj.getString("msg"));

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					resetButtonState();
					input_error_tips.setVisibility(View.VISIBLE);
					input_error_tips.setText("返回数据格式错误");

				}

			}

			@Override
			public void onApiException(String exception) {

				CartSupport.hideProgress(FindPasswordViewActivity.this);

				resetButtonState();

				input_error_tips.setVisibility(View.VISIBLE);
				input_error_tips.setText("网络连接失败");
				Toast.makeText(FindPasswordViewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Cancelling the timer first stops onFinish from later re-enabling resend; on failure,
	 * resetButtonState restores the button instead.
	 */
	private void resetPW() {

		timer.cancel();

		UserAPI userAPI = new UserAPI(this);
		UserParam p = new UserParam();
		p.setVerify(verify_code);
		p.setResetPasswordToken(resetPasswordToken);
		// Only the MD5 hash is sent. checkPassword limits the password to ASCII letters and
		// digits, so the default-charset bytes are the same on every device.
		p.setNewPassword(Md5Util.makeMd5Sum(new String(password).getBytes()));

		CartSupport.showProgress(this);

		userAPI.resetPW(p, new ApiCallback() {

			@Override
			public void onComplete(String response) {

				CartSupport.hideProgress(FindPasswordViewActivity.this);

				try {
					JSONObject jsonObj = new JSONObject(response);
					switch (jsonObj.getInt("code")) {

					case 200:
						inputphone.setVisibility(View.GONE);
						verifyphone.setVisibility(View.GONE);
						Toast.makeText(FindPasswordViewActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
						input_error_tips.setVisibility(View.GONE);
						verify_error_tips.setVisibility(View.GONE);

						finish();

						break;

					// The message becomes visible because resetButtonState sets verify_error_tips
					// to VISIBLE.
					default:
						resetButtonState();
						verify_error_tips.setText(jsonObj.getString("msg"));

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					resetButtonState();
					verify_error_tips.setText("返回数据格式错误");

				}

			}

			@Override
			public void onApiException(String exception) {

				CartSupport.hideProgress(FindPasswordViewActivity.this);

				resetButtonState();
				verify_error_tips.setVisibility(View.VISIBLE);
				verify_error_tips.setText("网络连接失败");
				Toast.makeText(FindPasswordViewActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_resendcode) {
			getCode();
		} else if (viewId == R.id.btn_send_code) {
			doSendCode();
		} else if (viewId == R.id.btn_password_reset) {
			doResetPW();
		} else if (viewId == R.id.username_del) {
			et_username.setText("");
		} else if (viewId == R.id.password_del) {
			et_password.setText("");
		}
	}

	/**
	 * Trims the input and checks it with StringHelper.isPhone before any network call. An invalid
	 * number only shows a tip and leaves the entered text in place.
	 */
	private void doSendCode() {

		username = et_username.getText().toString().trim();

		if (StringHelper.isPhone(username)) {
			getCode();
		} else {

			input_error_tips.setVisibility(View.VISIBLE);
			input_error_tips.setText("请输入合法的帐号信息");

		}
	}

	/**
	 * Checks the code first, then the password rule. If the password fails, it is cleared so the
	 * user retypes it from scratch.
	 */
	private void doResetPW() {
		verify_code = et_verify_code.getText().toString().trim();

		if (!TextUtils.isEmpty(verify_code)) {

			if (checkPassword()) {

				resetPW();

			} else {

				et_password.setText("");
				verify_error_tips.setVisibility(View.VISIBLE);
				verify_error_tips.setText("请输入6~20位数字和字母组合");

			}
		} else {
			verify_error_tips.setVisibility(View.VISIBLE);
			verify_error_tips.setText("请输入短信获得的验证码");
		}
	}

	private void showExitDialog() {
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(FindPasswordViewActivity.this);
		dialogBuilder.text(getString(R.string.wallet_edit_finsihtips))
				.leftBtn("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).rightBtn("取消", null).build().show();
	}

	/**
	 * The two lookaheads reject passwords that are all digits or all letters, and the class limits
	 * it to 6 to 20 letters and digits. For example, "abc123" passes, "123456" and "abcdefg" fail,
	 * and "ab12" is too short. The result is also stored in the password field for resetPW.
	 */
	private boolean checkPassword() {
		boolean flag = false;
		password = et_password.getText().toString().trim();
		if (password != null) {
			try {
				// 长度在6~20之间，只能包含数字和字母，且不能全是数字或全是字母。
				String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(password);
				flag = matcher.matches();
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Back is consumed (true) so the screen closes only through the confirmation dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Restores the resend button to its idle look and text after any failure, and makes the verify
	 * tip visible.
	 */
	private void resetButtonState() {
		setViewState3(btn_resendcode, OPEN);
		verify_error_tips.setVisibility(View.VISIBLE);

		btn_resendcode.setText("获取短信验证码");
		btn_resendcode.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onDestroy() {
		// Cancels and nulls the timer so the null check in getCode skips starting it after the
		// screen is gone.
		Utils.hideSoftInput(this, et_verify_code, et_password);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Flags for the setViewState helpers; any value other than OPEN is treated as closed.
	 */
	private static final int CLOSE = 0;
	private static final int OPEN = 1;

	/**
	 * Styles the resend-code button: enabled uses the pressed drawable, disabled uses the disabled
	 * drawable.
	 */
	private void setViewState3(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.resendcode_pressed);

			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.resendcode_disabled);
			}
		}
	}


	/**
	 * Backgrounds change only for Buttons; for et_password, which is an EditText, only the enabled
	 * flag changes.
	 */
	private void setViewState(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_small_normal);

			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_pink_middle_normal);
			}
		}
	}

	

	/**
	 * Like setViewState, but with other drawables, and it also sets the text color of a Button.
	 */
	private void setViewState2(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button) v).setTextColor(getResources().getColor(R.color.white));

			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_disable);
				((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}

	/**
	 * Adds three watchers: two show or hide the clear icons, and one enables the password field.
	 */
	private void setTextChangedListener() {

		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if( s.length()  >0 ){
					username_del.setVisibility(View.VISIBLE);
				}else{
					username_del.setVisibility(View.GONE);
				}
			}
		});

		et_verify_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The password field stays enabled only while the verification code is non-empty,
				// so clearing the code locks it again.
				if (s.length() > 0  ) {
					setViewState(et_password, OPEN);

				} else {
					setViewState(et_password, CLOSE);
				}
			}
		});

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0  ) {
					password_del.setVisibility(View.VISIBLE);

				} else {
					// INVISIBLE keeps the icon's layout space, unlike the username icon, which
					// uses GONE.
					password_del.setVisibility(View.INVISIBLE);
					
				}
			}
		});

	}

	/**
	 * Enables the given view on every text change, even to empty, and shows the username clear
	 * icon only while the text is non-empty.
	 */
	class myTextWatcher implements TextWatcher {
		private View v;

		public myTextWatcher(View view) {
			v = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setViewState(v, OPEN);
			if (s != null && s.length() > 0) {
				username_del.setVisibility(View.VISIBLE);
			} else {
				username_del.setVisibility(View.GONE);
			}
		}
	}

}
