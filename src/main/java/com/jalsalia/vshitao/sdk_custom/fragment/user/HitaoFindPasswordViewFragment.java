/*
 * Runs a two-step password reset: first a phone number is checked and an SMS code requested, then
 * the code and a new password are sent. Only one of the two included layouts is visible at a time,
 * and the visible one also decides where an error from getCode appears. getCode stores the
 * server's reset token and starts a 60-second resend countdown. doResetPW later sends that token
 * with the code and the MD5 of the password, so it relies on an earlier successful getCode.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.EnctryptUtils;

/**
 * 找回密码：第一步输入手机号获取短信验证码，第二步输入验证码和新密码（MD5）重置
 */
public class HitaoFindPasswordViewFragment extends BaseFragment implements View.OnClickListener {

	private View inputphone;
	private View verifyphone;
	private EditText et_username;
	private TextView input_error_tips;
	private TextView txt_tipphone;
	private Button btn_resendcode;
	private EditText et_verify_code;
	private EditText et_password;
	private TextView verify_error_tips;

	/**
	 * Phone number kept from the first step; a resend requests a code for this stored value, not
	 * for the current input.
	 */
	private String username;
	private String resetPasswordToken;

	/**
	 * Counts down 60 seconds in 1-second ticks. While it runs, the resend button stays disabled
	 * and shows the seconds left (e.g. 42,500 ms left shows 42); onFinish enables it again.
	 */
	private final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_resendcode.setEnabled(false);
			btn_resendcode.setText((millisUntilFinished / 1000) + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			resetResendButton();
		}
	};

	@Override
	protected int provideLayoutResId() {
		return R.layout.find_pwd_fragment;
	}

	@Override
	protected void initView(View mainView) {
		inputphone = mainView.findViewById(R.id.include_inputphone);
		verifyphone = mainView.findViewById(R.id.include_verifyphone);
		et_username = (EditText) mainView.findViewById(R.id.et_username);
		input_error_tips = (TextView) mainView.findViewById(R.id.input_error_tips);
		txt_tipphone = (TextView) mainView.findViewById(R.id.txt_tipphone);
		btn_resendcode = (Button) mainView.findViewById(R.id.btn_resendcode);
		et_verify_code = (EditText) mainView.findViewById(R.id.et_verify_code);
		et_password = (EditText) mainView.findViewById(R.id.et_password);
		verify_error_tips = (TextView) mainView.findViewById(R.id.verify_error_tips);
		inputphone.setVisibility(View.VISIBLE);
		verifyphone.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		InputClearWatcher.bind(et_username, mRootView.findViewById(R.id.username_del));
		InputClearWatcher.bind(et_password, mRootView.findViewById(R.id.password_del));
		mRootView.findViewById(R.id.btn_send_code).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_password_reset).setOnClickListener(this);
		btn_resendcode.setOnClickListener(this);
	}

	@Override
	protected void initData(View mainView, Bundle savedInstanceState) {
	}

	@Override
	protected String getStatisticsPageName() {
		return "send_pwd";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send_code) {
			// Only a value that StringHelper accepts as a cellphone number is stored and used to
			// request a code.
			username = et_username.getText().toString().trim();
			if (StringHelper.isCellphone(username)) {
				getCode();
			} else {
				showTip(input_error_tips, "请输入合法的帐号信息");
			}
		} else if (id == R.id.btn_resendcode) {
			getCode();
		} else if (id == R.id.btn_password_reset) {
			doResetPW();
		}
	}

	@Override
	public void onLeftClicked() {
		new CustomDialogBuilder(getActivity()).text("确定放弃找回密码吗？")
				.leftBtn("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.keyboardOff(getActivity(), et_password);
						getActivity().finish();
					}
				}).rightBtn("取消", null).build().show();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks from touching the resend button after the fragment is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private void getCode() {
		SessionSupport.showProgress(getActivity());
		SessionCreator.getSessionController().getPWResetVerifyCode(username, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Progress is hidden before the isAdded check, so it is dismissed even when the
				// fragment has been detached.
				SessionSupport.hideProgress(getActivity());
				if (!isAdded()) {
					return;
				}
				GetPWResetVerifyCodeResult.Data result = (GetPWResetVerifyCodeResult.Data) data;
				// A null result leaves the token null, and the reset call is then sent with a null
				// token.
				resetPasswordToken = result == null ? null : result.resetPasswordToken;
				inputphone.setVisibility(View.GONE);
				verifyphone.setVisibility(View.VISIBLE);
				input_error_tips.setVisibility(View.GONE);
				verify_error_tips.setVisibility(View.GONE);
				txt_tipphone.setText("已发送验证码至 " + username);
				et_verify_code.setText("");
				// The countdown starts after every successful send, both the first send and each
				// resend.
				timer.start();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				SessionSupport.hideProgress(getActivity());
				if (isAdded()) {
					// The error shows under whichever step is visible: the phone step on a first
					// send, the verify step on a resend.
					showTip(inputphone.getVisibility() == View.VISIBLE ? input_error_tips : verify_error_tips,
							status.getMessage());
				}
			}
		});
	}

	private void doResetPW() {
		String verifyCode = et_verify_code.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			showTip(verify_error_tips, "请输入短信获得的验证码");
			return;
		}
		// 6~20位，只含字母和数字，且不能全是数字或全是字母
		if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
			et_password.setText("");
			showTip(verify_error_tips, "请输入6~20位数字和字母组合");
			return;
		}
		SessionSupport.showProgress(getActivity());
		SessionCreator.getSessionController().resetPassWord(verifyCode, resetPasswordToken,
				EnctryptUtils.makeMd5Sum(password.getBytes()), new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(getActivity());
						ToastUtils.showToast("密码设置成功");
						// The activity is checked because the fragment may have been detached
						// while the request was running.
						if (getActivity() != null) {
							Utils.keyboardOff(getActivity(), et_password);
							getActivity().finish();
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						SessionSupport.hideProgress(getActivity());
						if (isAdded()) {
							showTip(verify_error_tips, status.getMessage());
						}
					}
				});
	}

	private void resetResendButton() {
		btn_resendcode.setEnabled(true);
		btn_resendcode.setText("获取短信验证码");
	}

	private void showTip(TextView tipView, String tip) {
		tipView.setVisibility(View.VISIBLE);
		tipView.setText(tip);
	}
}
