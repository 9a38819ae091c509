/*
 * Handles account-and-password login together with a secure-check view that supplies a session id
 * and, when required, a captcha. initData fills in the last saved user name and starts the secure
 * check. doLogin validates input in a fixed order and sends the MD5 of the password with the
 * session id and captcha; on success it saves the returned user and closes the screen. Every
 * failed attempt starts a new secure check, and a register-success broadcast also closes the
 * screen.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.EnctryptUtils;

/**
 * 登录：账号密码（MD5）+ fds安全校验，成功后保存用户并关闭登录界面（由宿主 LoginActivity 回调会话）
 */
public class HitaoLoginFragment extends BaseFragment implements View.OnClickListener {

	/** 因账号信息失效而重新登录时为 true */
	public static boolean fromIvalidError = false;

	private EditText userName_ET;
	private EditText passWord_ET;
	private CheckBox autoLogin_CB;
	private FDSView mFDSView;

	@Override
	protected int provideLayoutResId() {
		return R.layout.login_fragment;
	}

	@Override
	protected void initView(View mainView) {
		userName_ET = (EditText) mainView.findViewById(R.id.userName_ET);
		passWord_ET = (EditText) mainView.findViewById(R.id.passWord_ET);
		autoLogin_CB = (CheckBox) mainView.findViewById(R.id.autoLogin_CB);
		// Drives the captcha area; its session id and captcha code are read at login time.
		mFDSView = new FDSView(FDSView.LOGIN, getActivity(), mainView.findViewById(R.id.secure_check_layout));
	}

	@Override
	protected void initListener() {
		InputClearWatcher.bind(userName_ET, mRootView.findViewById(R.id.username_del));
		InputClearWatcher.bind(passWord_ET, mRootView.findViewById(R.id.password_del));
		mRootView.findViewById(R.id.forgetPW_TV).setOnClickListener(this);
		mRootView.findViewById(R.id.login_BTN).setOnClickListener(this);
		mRootView.findViewById(R.id.register_BTN).setOnClickListener(this);
		mRootView.findViewById(R.id.weixinLogin_LL).setOnClickListener(this);
		mRootView.findViewById(R.id.weiboLogin_LL).setOnClickListener(this);
		passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action on the password field logs in just as the button
				// does.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					doLogin();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData(View mainView, Bundle savedInstanceState) {
		// Pre-fills the account from the stored user entity, so a returning user types only the
		// password.
		userName_ET.setText(UserEntityKeeper.readAccessToken().getUserName());
		mFDSView.doSecureCheck();
	}

	@Override
	protected String getStatisticsPageName() {
		return "login";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_BTN) {
			doLogin();
		} else if (id == R.id.forgetPW_TV) {
			SessionCreator.getSessionController().startFindPassword(getActivity());
		} else if (id == R.id.register_BTN) {
			SessionCreator.getSessionController().startRegister(getActivity());
		} else if (id == R.id.weixinLogin_LL) {
			SessionCreator.getSessionController().startWeiXinLogin(getActivity());
		} else if (id == R.id.weiboLogin_LL) {
			SessionCreator.getSessionController().startWeiBoLogin(getActivity());
		}
	}

	@Override
	public void onLeftClicked() {
		// Hides the keyboard for the password field, then closes the host activity without logging
		// in.
		Utils.keyboardOff(getActivity(), passWord_ET);
		getActivity().finish();
	}

	/** 从登录页进入注册并注册成功后，登录页一并关闭 */
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{SessionActionConstants.SESSION_REGISTER_SUCCESS};
	}

	@Override
	protected void onReceiveBroadcast(String intentAction, Intent intent) {
		// Closes login once a registration started from it succeeds; getActivity is null when the
		// fragment is detached.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	private void doLogin() {
		String userName = userName_ET.getText().toString().trim();
		String password = passWord_ET.getText().toString().trim();
		// Only the first missing piece is reported, checked in this order: both fields, account,
		// password, secure-check session, then captcha.
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
			ToastUtils.showToast("请输入账号和密码");
			userName_ET.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast("请输入账号");
			userName_ET.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast("请输入密码");
			passWord_ET.requestFocus();
			return;
		}
		// 没有安全校验的 sessionId 时先重新校验
		if (TextUtils.isEmpty(mFDSView.getSessionId())) {
			ToastUtils.showToast("网络错误，请重试");
			mFDSView.doSecureCheck();
			return;
		}
		// A captcha is required only when the secure check says so.
		if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
			ToastUtils.showToast("请输入验证码");
			return;
		}
		Utils.keyboardOff(getActivity(), passWord_ET);
		SessionSupport.showProgress(getActivity());
		SessionCreator.getSessionController().login(userName, EnctryptUtils.makeMd5Sum(password.getBytes()),
				mFDSView.getSessionId(), mFDSView.getCaptchaCode(), new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(getActivity());
						// Data of any other type is handled as a failure through onFailed, which
						// hides progress again, shows the message and restarts the secure check.
						if (!(data instanceof UserEntity)) {
							onFailed(new VipAPIStatus(-103, "登录失败，请重试"));
							return;
						}
						UserEntity userEntity = (UserEntity) data;
						// The auto-login choice, type and save time are set on the entity before
						// it is written, so the stored record carries them.
						userEntity.setAuto(autoLogin_CB.isChecked());
						userEntity.setType(2000);
						userEntity.setSaveTime(System.currentTimeMillis());
						UserEntityKeeper.writeAccessToken(userEntity);
						if (getActivity() != null) {
							getActivity().finish();
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						SessionSupport.hideProgress(getActivity());
						// The toast is shown without an isAdded check; only restarting the secure
						// check needs the fragment to be attached.
						ToastUtils.showToast(status.getMessage());
						// 失败后验证码作废，重新校验
						if (isAdded()) {
							mFDSView.doSecureCheck();
						}
					}
				});
	}
}
