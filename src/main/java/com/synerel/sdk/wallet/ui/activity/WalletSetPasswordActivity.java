/*
 * Runs one screen in two modes, set or change, chosen by an intent extra that onCreate reads
 * before anything else. The mode decides the title, the statistics name, whether the old-password
 * row is shown, and which WalletController calls are made. Text watchers keep the submit button
 * enabled only while every required field holds non-blank text. Sending a code starts a 60-second
 * CountDownTimer that locks the send button, and a failed request ends the lock early. Local
 * checks on the new password run before any request is made. The back key and the title-bar back
 * both go through a confirmation dialog before the page closes.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.wallet.control.WalletController;

/**
 * 设置/修改钱包密码页面（短信验证码 + 新密码两次输入，修改时另需旧密码）
 */
public class WalletSetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; a true value selects change mode, and a missing extra means set mode.
     */
    public static final String KEY_IS_CHANGE_PASSWORD = "change_password";

    /** 6-20位数字与字母组合 */
    protected static final String PASSWORD_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

    /**
     * Drives every mode-dependent choice on the page: title, page name, old-password row, the
     * enable rule and the controller calls.
     */
    protected boolean isChangePassword;

    /**
     * Assigned in initData and null before that, so the view and listener setup must not use it.
     */
    protected WalletController mWalletController;

    protected TextView mPhoneNumTextView;
    protected EditText mSmsCodeEditText;
    protected Button mSendSmsButton;
    protected EditText mOldPasswordEditText;
    protected EditText mPasswordEditText;
    protected EditText mPasswordConfirmEditText;
    protected View mClearOldPasswordButton;
    protected View mClearPasswordButton;
    protected View mClearPasswordConfirmButton;
    protected Button mSubmitButton;

    /**
     * Created in initView and cancelled in onDestroy; it is shared between the send-code flow and
     * its failure handling.
     */
    protected MyCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate, so any hook the base class runs from there already sees
        // the right mode.
        isChangePassword = getIntent().getBooleanExtra(KEY_IS_CHANGE_PASSWORD, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getStatisticsPageName() {
        // Set and change are reported as separate page names.
        return isChangePassword ? "wallet_change_password" : "wallet_set_password";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_set_password_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
        mSmsCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);
        mSendSmsButton = (Button) findViewById(R.id.wallet_editbinding_get);
        mOldPasswordEditText = (EditText) findViewById(R.id.wallet_old_password);
        mClearOldPasswordButton = findViewById(R.id.delete_old_password);
        mPasswordEditText = (EditText) findViewById(R.id.wallet_password_one);
        mClearPasswordButton = findViewById(R.id.deletepassword);
        mPasswordConfirmEditText = (EditText) findViewById(R.id.wallet_password_two);
        mClearPasswordConfirmButton = findViewById(R.id.deleteRepassword);
        mSubmitButton = (Button) findViewById(R.id.wallet_password_submit);

        // 旧密码一行只在修改密码时显示
        int oldVisibility = isChangePassword ? View.VISIBLE : View.GONE;
        // The parent of the old-password field is hidden as well as the divider, so the whole row
        // collapses in set mode rather than just the input.
        findViewById(R.id.old_password_div).setVisibility(oldVisibility);
        ((View) mOldPasswordEditText.getParent()).setVisibility(oldVisibility);

        // 60 * 1000 = 60000 ms total, ticking every 1000 ms, so the button label counts down from
        // about 60 to 1 before onFinish restores it.
        timer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListener() {
        mSendSmsButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mClearOldPasswordButton.setOnClickListener(this);
        mClearPasswordButton.setOnClickListener(this);
        mClearPasswordConfirmButton.setOnClickListener(this);
        // The SMS field has no clear button, so null is passed; its watcher only refreshes the
        // submit state.
        watch(mSmsCodeEditText, null);
        watch(mOldPasswordEditText, mClearOldPasswordButton);
        watch(mPasswordEditText, mClearPasswordButton);
        watch(mPasswordConfirmEditText, mClearPasswordConfirmButton);
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(isChangePassword ? R.string.pay_ali_pay_sdk_title_change_pwd
                : R.string.pay_ali_pay_sdk_title_set_pwd);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // Shows the bound phone after StringHelper.replacePhoneStr has formatted it.
        mPhoneNumTextView.setText(StringHelper.replacePhoneStr(mWalletController.getBindPhone()));
        // The watchers fire only on edits, so this call sets the button state for the fields'
        // starting content.
        updateSubmitState();
    }

    /** 输入变化时刷新清除按钮和提交按钮状态 */
    protected void watch(final EditText editText, final View clearButton) {
        // Only afterTextChanged acts; it runs after every edit, including the setText("") done by
        // the clear buttons.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearButton != null) {
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                updateSubmitState();
            }
        });
        if (clearButton != null) {
            // Clear buttons start hidden and are shown only once an edit leaves text in the field.
            clearButton.setVisibility(View.GONE);
        }
    }

    protected void updateSubmitState() {
        // Every field is trimmed before the check, so spaces alone count as empty; the old
        // password counts only in change mode. In change mode with the old password blank, the
        // button stays disabled even when the other three fields are filled.
        boolean enabled = !TextUtils.isEmpty(text(mSmsCodeEditText))
                && !TextUtils.isEmpty(text(mPasswordEditText))
                && !TextUtils.isEmpty(text(mPasswordConfirmEditText))
                && (!isChangePassword || !TextUtils.isEmpty(text(mOldPasswordEditText)));
        mSubmitButton.setEnabled(enabled);
    }

    protected String text(EditText editText) {
        // Trimming also applies to the passwords and code that get submitted, so leading and
        // trailing spaces are never sent.
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; each clear button empties its field, which fires the
        // watcher that hides the button and re-checks submit.
        int id = v.getId();
        if (id == R.id.wallet_editbinding_get) {
            onSendSmsClicked();
        } else if (id == R.id.wallet_password_submit) {
            onSubmit();
        } else if (id == R.id.delete_old_password) {
            mOldPasswordEditText.setText("");
        } else if (id == R.id.deletepassword) {
            mPasswordEditText.setText("");
        } else if (id == R.id.deleteRepassword) {
            mPasswordConfirmEditText.setText("");
        }
    }

    protected void onSendSmsClicked() {
        // The countdown starts and the button is disabled before the request goes out, so repeated
        // taps cannot send a second request while one is pending.
        timer.start();
        mSendSmsButton.setEnabled(false);
        PaySupport.showProgress(this);

        // The activity is captured for the anonymous callback, where this would refer to the
        // callback.
        final Context activity = this;
        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObj) {
                PaySupport.hideProgress(activity);
                PaySupport.showTip(activity, getString(R.string.pay_ali_pay_verify_code_send_success_toast));
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                PaySupport.hideProgress(activity);
                PaySupport.showError(activity, apiStatus.getMessage());
                // cancel alone never calls onFinish, so the button would stay disabled with the
                // countdown text; calling onFinish directly re-enables it at once for a retry.
                timer.cancel();
                timer.onFinish();
            }
        };
        // The mode picks the code request, and the same callback handles both.
        if (isChangePassword) {
            mWalletController.requestChangePasswordVerifyCode(this, callback);
        } else {
            mWalletController.requestSetPasswordVerifyCode(this, callback);
        }
    }

    /** 校验两次密码一致且符合规则后提交 */
    protected void onSubmit() {
        String password = text(mPasswordEditText);
        // Six to twenty ASCII letters and digits, not all digits and not all letters: "abc123"
        // passes, while "123456", "abcdef", "ab12" (too short) and "abc_12" (underscore) fail.
        if (!password.matches(PASSWORD_PATTERN)) {
            PaySupport.showTip(this, getString(R.string.pay_ali_pay_invalidate_pwd_toast));
            return;
        }
        // Compared with the trimmed confirmation, so "abc123 " and "abc123" count as equal.
        if (!password.equals(text(mPasswordConfirmEditText))) {
            PaySupport.showTip(this, "两次密码不一致");
            return;
        }
        // Progress appears only after both local checks pass, so a rejected password makes no
        // request.
        PaySupport.showProgress(this);

        final Context activity = this;
        VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object resultObj) {
                PaySupport.hideProgress(activity);
                PaySupport.showTip(activity, isChangePassword
                        ? getString(R.string.pay_ali_pay_sdk_change_pwd_success_toast) : "设置密码成功");
                // The page closes only on success; on failure the inputs stay so the user can
                // retry.
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                PaySupport.hideProgress(activity);
                PaySupport.showError(activity, apiStatus.getMessage());
            }
        };
        if (isChangePassword) {
            // Argument order is old password, new password, then SMS code.
            mWalletController.requestChangePassword(this, text(mOldPasswordEditText), password,
                    text(mSmsCodeEditText), callback);
        } else {
            mWalletController.requestSetPassword(this, password, text(mSmsCodeEditText), callback);
        }
    }

    /** 未完成时离开需确认 */
    protected void showExitDialog() {
        // Only the confirm button finishes the page; the cancel button has no listener of its own.
        new CustomDialogBuilder(this).text(R.string.pay_ali_pay_sdk_pwd_exit_tip)
                .leftBtn(R.string.cancel, null)
                .rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).build().show();
    }

    @Override
    public void onLeftClicked() {
        // Title-bar back goes through the same confirmation as the back key.
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key alone cannot close the page; only the dialog's
        // confirm can.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button of a destroyed activity.
        timer.cancel();
    }

    /**
     * A non-static inner class, so its callbacks reach the outer activity's send button.
     */
    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45300 ms remaining shows as 45.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Also called directly from the send-code failure path, so it must stay safe to run
            // before the countdown ends.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }
}
