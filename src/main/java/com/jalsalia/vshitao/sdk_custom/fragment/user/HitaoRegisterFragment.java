package com.jalsalia.vshitao.sdk_custom.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.EnctryptUtils;

/**
 * 注册：手机号或邮箱 + 6~20位字母数字密码 + 性别 + fds安全校验，成功后保存用户并关闭注册界面
 */
public class HitaoRegisterFragment extends BaseFragment implements View.OnClickListener {

	private EditText userName_ET;
	private EditText passWord_ET;
	private RadioGroup sex_RG;
	private FDSView mFDSView;

	@Override
	protected int provideLayoutResId() {
		return R.layout.register_fragment;
	}

	@Override
	protected void initView(View mainView) {
		userName_ET = (EditText) mainView.findViewById(R.id.userName_ET);
		passWord_ET = (EditText) mainView.findViewById(R.id.passWord_ET);
		sex_RG = (RadioGroup) mainView.findViewById(R.id.sex_RG);
		mFDSView = new FDSView(FDSView.REGISTER, getActivity(), mainView.findViewById(R.id.secure_check_layout));
	}

	@Override
	protected void initListener() {
		InputClearWatcher.bind(userName_ET, mRootView.findViewById(R.id.username_del));
		InputClearWatcher.bind(passWord_ET, mRootView.findViewById(R.id.password_del));
		mRootView.findViewById(R.id.register_BTN).setOnClickListener(this);
		passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					doRegister();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData(View mainView, Bundle savedInstanceState) {
		mFDSView.doSecureCheck();
	}

	@Override
	protected String getStatisticsPageName() {
		return "register";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_BTN) {
			doRegister();
		}
	}

	@Override
	public void onLeftClicked() {
		Utils.keyboardOff(getActivity(), passWord_ET);
		getActivity().finish();
	}

	private void doRegister() {
		String userName = userName_ET.getText().toString().trim();
		String password = passWord_ET.getText().toString().trim();
		if (!validate(userName, password)) {
			return;
		}
		if (TextUtils.isEmpty(mFDSView.getSessionId())) {
			ToastUtils.showToast("网络错误，请重试");
			mFDSView.doSecureCheck();
			return;
		}
		if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
			ToastUtils.showToast("请输入验证码");
			return;
		}
		int gender = sex_RG.getCheckedRadioButtonId() == R.id.male_RB ? 1 : 0;
		Utils.keyboardOff(getActivity(), passWord_ET);
		SessionSupport.showProgress(getActivity());
		SessionCreator.getSessionController().register(userName, EnctryptUtils.makeMd5Sum(password.getBytes()), gender,
				mFDSView.getSessionId(), mFDSView.getCaptchaCode(), new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(getActivity());
						if (!(data instanceof UserEntity)) {
							onFailed(new VipAPIStatus(-103, "注册失败，请重试"));
							return;
						}
						UserEntity userEntity = (UserEntity) data;
						userEntity.setAuto(true);
						userEntity.setType(1000);
						userEntity.setSaveTime(System.currentTimeMillis());
						UserEntityKeeper.writeAccessToken(userEntity);
						if (getActivity() != null) {
							getActivity().finish();
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						SessionSupport.hideProgress(getActivity());
						ToastUtils.showToast(status.getMessage());
						if (isAdded()) {
							mFDSView.doSecureCheck();
						}
					}
				});
	}

	/** 账号为纯数字时须是手机号，否则须是邮箱；密码6~20位字母或数字 */
	private boolean validate(String userName, String password) {
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
			ToastUtils.showToast("请输入账号和密码");
			userName_ET.requestFocus();
		} else if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast("请输入账号");
			userName_ET.requestFocus();
		} else if (userName.matches("\\d+") ? !StringHelper.isCellphone(userName)
				: !Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
			new CustomDialogBuilder(getActivity()).text("请输入正确的手机账号").midBtn("好", null).build().show();
			userName_ET.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast("请输入密码");
			passWord_ET.requestFocus();
		} else if (!password.matches("[0-9A-Za-z]{6,20}")) {
			new CustomDialogBuilder(getActivity()).text("密码必须为6-20位字母与数字组合").midBtn("好", null).build().show();
			passWord_ET.setText("");
			passWord_ET.requestFocus();
		} else {
			return true;
		}
		return false;
	}
}
