/*
 * Runs a two-step flow that either sets a wallet password or changes it, chosen by a boolean
 * intent extra. First the user asks for an SMS verification code (mode 1 request), then submits
 * the new password with that code (mode 2 request). The old password is added in change mode.
 * Requests go through WalletManager, and results come back as broadcasts whose actions are listed
 * in listReceiveActions and handled in onBroadCastReceiver. Text watchers keep the cached password
 * fields and the submit button's enabled state in step with the inputs.
 */
package com.jalsalia.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.base.activity.NotificationActivity;
import com.synerel.session.utils.DialogListener;
import com.synerel.session.utils.DialogViewer;
import com.synerel.session.utils.Md5Util;
import com.synerel.session.utils.StringHelper;
import com.synerel.session.utils.ToastManager;
import com.synerel.session.utils.UserEntityKeeper;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.wallet.manager.WalletManager;
import com.jalsalia.wallet.model.entity.WalletBaseInfoCacheBean;
import com.jalsalia.wallet.model.request.ChangeWalletPasswordRequest;
import com.jalsalia.wallet.model.request.SetWalletPasswordRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One screen serves both modes, and isChangePassword decides the title, the exit prompt, whether
 * the old-password row shows, and which request classes are sent.
 */
public class WalletSetPasswordActivity extends NotificationActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key; when it is absent the screen stays in set-password mode.
	 */
	public static final String KEY_IS_CHANGE_PASSWORD = "change_password";
	private Button mSaveButton;
	private TextView phoneNumTextView;
	private Button getVerifyCodeButton;
	private EditText phoneVerifyCodeEditText,oldPassWordEditText;
	
	private EditText mPassWordEditText,mPassWordConfirmEditText;
	/**
	 * Cached copies of the inputs, filled by the text watchers and by submitState. mPassword and
	 * mPaswordConfirm stay null until their fields are first edited.
	 */
	private String mVerifyCode,mPassword,mPaswordConfirm;
	private ImageView mClearPasswordButton,mClearPasswordConfirmButton,clearOldPasswordBtn;
    private String TITLE;
    private boolean isChangePassword = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_set_password_layout);
		
		isChangePassword = getIntent().getBooleanExtra(KEY_IS_CHANGE_PASSWORD, false);
		if(isChangePassword){
			TITLE = "修改钱包密码";
		}else{
			TITLE = "设置钱包密码";
		}
		
        // The back arrow does not close the screen directly; it asks for confirmation through
        // showExitDialog, the same as the hardware back key.
        final SimpleTitleBar mSimpleTitleBar = SimpleTitleBar
                .from(findViewById(R.id.titlebar)).title(TITLE).leftSide()
                .icon(R.drawable.titlebar_back).build();
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(isChangePassword){
            		showExitDialog("修改未完成，离开需重新设置，确定离开？");
            	}else{
            		showExitDialog("密码绑定未完成，离开需重新设置，确定离开？");
            	}
            }
        }).build();
		
		mSaveButton = (Button) findViewById(R.id.wallet_password_submit);
        mSaveButton.setOnClickListener(this);
        
        phoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
        // The bound phone is shown in masked form, and only if the cached wallet info holds one;
        // otherwise the view keeps its layout text.
        if(WalletBaseInfoCacheBean.getInstance().bindPhone !=null){
        	phoneNumTextView.setText(StringHelper.replacePhoneStr(WalletBaseInfoCacheBean.getInstance().bindPhone));//电话号码
        }
        
        phoneVerifyCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);//验证码
        
        getVerifyCodeButton = (Button)findViewById(R.id.wallet_editbinding_get);
        getVerifyCodeButton.setOnClickListener(this);
        
        oldPassWordEditText = (EditText)findViewById(R.id.wallet_old_password);
        clearOldPasswordBtn = (ImageView)findViewById(R.id.delete_old_password);
        clearOldPasswordBtn.setOnClickListener(this);
        // The old-password row and its divider are only made visible in change mode, so in set
        // mode they stay as the layout defines them.
        if(isChangePassword){
	        View old_password_div  = findViewById(R.id.old_password_div);
	        old_password_div.setVisibility(View.VISIBLE);
	        ((View)(oldPassWordEditText.getParent())).setVisibility(View.VISIBLE);
        }
        
        // 60 seconds with one-second ticks; this drives the resend lockout on the get-code button.
        timer = new MyCountDownTimer(60000, 1000);
		
		mPassWordEditText = (EditText)findViewById(R.id.wallet_password_one);
		mPassWordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Besides caching the text, this toggles the clear icon so it appears only while the
			// field is non-empty.
			@Override
			public void afterTextChanged(Editable s) {
				mPassword = s.toString(); 
				if(mPassword.length()>0){
					mClearPasswordButton.setVisibility(View.VISIBLE);
				}else{
					mClearPasswordButton.setVisibility(View.GONE);
				}
				submitState();
			}
		});
		
		mPassWordConfirmEditText = (EditText)findViewById(R.id.wallet_password_two);
		mPassWordConfirmEditText.addTextChangedListener(new TextWatcher() {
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
				mPaswordConfirm = s.toString(); 
				if(mPaswordConfirm.length()>0){
					mClearPasswordConfirmButton.setVisibility(View.VISIBLE);
				}else{
					mClearPasswordConfirmButton.setVisibility(View.GONE);
				}
				submitState();
			}
		});
		
		// Shared by the verify-code and old-password fields, which need no clear-icon handling,
		// only a re-check of the submit button.
		TextWatcher submitStateWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitState();
            }
        };
		phoneVerifyCodeEditText.addTextChangedListener(submitStateWatcher);
		oldPassWordEditText.addTextChangedListener(submitStateWatcher);
		
		// Runs once before any typing so the submit button starts disabled when the fields are
		// empty.
		submitState();
		
		mClearPasswordButton = (ImageView)findViewById(R.id.deletepassword);
		mClearPasswordButton.setOnClickListener(this);
		mClearPasswordConfirmButton = (ImageView)findViewById(R.id.deleteRepassword);
		mClearPasswordConfirmButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onBroadCastReceiver(Intent intent) {
		
		CartSupport.hideProgress(this);
		String action = intent.getAction();
		// A missing result code reads as -1, which falls into the final branch of each action and
		// toasts the message extra.
		int code = intent.getIntExtra("pay_result_code", -1);
		String msg = intent.getStringExtra("pay_result_msg");
		// Each step-2 success closes the screen, while step-1 success only confirms the SMS was
		// sent. Code 90003 is deliberately silent for all four actions.
		if (action.equals("action_wallet_set_password_step1_result")) {
			if (code == 200) {
				Toast.makeText(this, "验证码已经发送", Toast.LENGTH_SHORT).show();
			} else if (code == 90003) {
				// no message shown for this code
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals("action_wallet_set_password_step2_result")) {
			if (code == 200) {
				Toast.makeText(this, "设置密码成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (code == 90003) {
				// no message shown for this code
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals("action_wallet_change_password_step1_result")) {
			if (code == 200) {
				Toast.makeText(this, "验证码已经发送", Toast.LENGTH_SHORT).show();
			} else if (code == 90003) {
				// no message shown for this code
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals("action_wallet_change_password_step2_result")) {
			if (code == 200) {
				Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (code == 90003) {
				// no message shown for this code
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	protected String[] listReceiveActions() {
		// These four actions must match the strings tested in onBroadCastReceiver, or results
		// would not reach it.
		return new String[]{"action_wallet_set_password_step1_result"
				,"action_wallet_set_password_step2_result"
				,"action_wallet_change_password_step1_result"
				,"action_wallet_change_password_step2_result"};
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.wallet_password_submit){
			// The button is only enabled when the fields are non-empty, but checkInput also
			// enforces the password format and the match with the confirmation.
			if (checkInput()) {
				if(isChangePassword){
					changePassword();
				}else{
					setPassword();
				}
            }
		}else if(id == R.id.deletepassword){
			mPassWordEditText.setText("");
		}else if(id == R.id.deleteRepassword){
			mPassWordConfirmEditText.setText("");
		}else if(id == R.id.delete_old_password){
			oldPassWordEditText.setText("");
		}else if(id == R.id.wallet_editbinding_get){
			// The timer starts and the button is disabled before the request is sent. The button
			// is re-enabled only by the timer's onFinish after 60 seconds, whatever the request
			// result.
			timer.start();
			getVerifyCodeButton.setEnabled(false);
			
			if(isChangePassword){
				sendChangePasswordVerifyCode();
			}else{
				sendSetPasswordVerifyCode();
			}
		}
	}
	
	private void sendSetPasswordVerifyCode() {
		
		CartSupport.showProgress(this);
		SetWalletPasswordRequest request = new SetWalletPasswordRequest();
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		// Mode 1 is the request-code step; setPassword sends mode 2 with the code and password.
		request.mode = 1;
		WalletManager.getInstance().setWalletPasswordStep1(this, request);
	
	}
	
	private void sendChangePasswordVerifyCode() {
		
		CartSupport.showProgress(this);
		ChangeWalletPasswordRequest request = new ChangeWalletPasswordRequest();
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		request.mode = 1;
		
		WalletManager.getInstance().changeWalletPasswordStep1(this, request);
	
	}
	
	private void setPassword(){
		
		CartSupport.showProgress(this);
		SetWalletPasswordRequest request = new SetWalletPasswordRequest();
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		request.mode = 2;
		// The password is sent as a digest of its bytes in the platform default charset, not as
		// plain text.
		request.password = Md5Util.makeMd5Sum(new String(mPassword).getBytes());
		request.verifyCode = mVerifyCode;
		WalletManager.getInstance().setWalletPasswordStep2(this, request);
	
	}
	
	private void changePassword(){
		
		CartSupport.showProgress(this);
		ChangeWalletPasswordRequest request = new ChangeWalletPasswordRequest();
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		request.mode = 2;
		// Change mode digests the old password read straight from its field and the new one from
		// the cached value, in the same way as set mode.
		request.oldPassword = Md5Util.makeMd5Sum(new String(oldPassWordEditText.getText().toString()).getBytes());
		request.newPassword = Md5Util.makeMd5Sum(new String(mPassword).getBytes());
		request.verifyCode = mVerifyCode;
		WalletManager.getInstance().changeWalletPasswordStep2(this, request);
	
	}
	
	private void showExitDialog(String msg) {
		DialogViewer dialogViewer = new DialogViewer(this, msg, new DialogListener() {
              		public void onDialogClick(Dialog dialog,boolean isLeftButtonClick,boolean isRightButtonClick) {
              			// Only the right button closes the screen; the left button just dismisses
              			// the dialog and keeps the entered data.
              			if(isRightButtonClick){
	            			finish();
              			}
              		}
              	});
        dialogViewer.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isChangePassword){
        		showExitDialog("修改未完成，离开需重新设置，确定离开？");
        	}else{
        		showExitDialog("密码绑定未完成，离开需重新设置，确定离开？");
        	}
			// Returning true consumes the back key, so the activity only closes if the user
			// confirms in the dialog.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * The format check runs first; because it rejects null, the equals call is only reached with a
	 * non-null mPassword. The toast names the first failing rule only.
	 */
	private boolean checkInput() {
		if (checkPassword(mPassword)) {
			if (mPassword.equals(mPaswordConfirm)) {
				return true;
			} else {
				ToastManager.show(getApplicationContext(),
						"两次密码不一致");
			}
		} else {
			ToastManager.show(getApplicationContext(),
					"密码不符，请输入6-20位数字，字母组合");
		}
		return false;
	}

	/**
	 * Enables submit only when both password fields and the verify code are non-empty, plus the
	 * old password in change mode. It also refreshes mVerifyCode, which the request methods read
	 * later.
	 */
	private void submitState() {
		boolean isPass = true;
		if(isChangePassword){
			if(!TextUtils.isEmpty(oldPassWordEditText.getText().toString())){
				isPass = true;
			}else{
				isPass = false;
			}
		}
		String newPassWord = mPassWordEditText.getText().toString();
		String confirmPassWord = mPassWordConfirmEditText.getText().toString();
		// The verify code is only checked for being non-empty; its length and format are left to
		// the server.
		mVerifyCode = phoneVerifyCodeEditText.getText().toString();
		if (isPass && !TextUtils.isEmpty(newPassWord) && !TextUtils.isEmpty(confirmPassWord)
				&& checkVerifyCode(mVerifyCode)) {
				mSaveButton.setEnabled(true);
		} else {
			mSaveButton.setEnabled(false);
		}
	}
	
	private boolean checkVerifyCode(String verifyCode) {
		return !TextUtils.isEmpty(verifyCode);
	}
	
	private boolean checkPassword(String password){
		boolean flag = false;
		try{
			if(password!=null){
			    // Accepts 6 to 20 ASCII letters and digits that are neither all digits nor all
			    // letters. For example, "abc123" passes, while "123456", "abcdef", and "ab12" (too
			    // short) fail.
			    Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
			    Matcher m = p.matcher(password);
			    flag = m.matches();
			}
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}

	private class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by truncating division; for example, 45500 ms remaining
			// displays as 45.
			getVerifyCodeButton.setText(getString(
					R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Restores the get-code button so a new code can be requested.
			getVerifyCodeButton.setEnabled(true);
			getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
		}
	}
	
	/**
	 * Created in onCreate before any click can reach onClick, so timer.start() never sees it
	 * unset.
	 */
	private MyCountDownTimer timer;
	
}
