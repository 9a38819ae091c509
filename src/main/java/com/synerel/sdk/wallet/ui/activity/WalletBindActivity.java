/*
 * Screen that binds a mobile number to the account, or runs the rebind check when started with the
 * rebind extra. Requesting a code validates the phone field, starts a 60-second countdown on the
 * send button, records the number the code was asked for and keeps the token the controller
 * returns. Submitting validates both fields, refuses when the phone field no longer matches that
 * recorded number, and sends the kept token with the code. A successful request reloads wallet
 * base info; only a first bind then moves on to password setup, and a failed reload closes the
 * screen.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

/**
 * 账户绑定手机页面
 */
public class WalletBindActivity extends BaseActivity {

    /**
     * Boolean intent extra; when it is absent the screen runs the first-bind flow.
     */
    public static final String KEY_IS_REBIND = "key_is_rebind";

    protected MyCountDownTimer myCountDownTimer;

    protected WalletController mWalletController;

    protected EditText mPhoneNumEditText;
    protected EditText mVerifyEditText;
    protected Button mSendSmsButton;
    protected View mNextButton;

    /**
     * Selects the title, which controller calls are made for the code and for submit, and whether
     * password setup follows a successful reload.
     */
    protected boolean isRebind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set for any setup the base onCreate
        // triggers.
        isRebind = getIntent().getBooleanExtra(KEY_IS_REBIND, false);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected String getStatisticsPageName() {
        return "bind_mobile_phone";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_bind_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNextButton = findViewById(R.id.wallet_submit);
        mSendSmsButton = (Button) findViewById(R.id.wallet_verify);
        mSendSmsButton.setEnabled(true);
        mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);
        // 60 * 1000 ms in total with a tick every 1000 ms, so the button counts down in whole
        // seconds.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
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
                onSubmitBind();
            }
        });
        mVerifyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String verCode = s.toString();
                if (verCode.length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
    }


    @Override
    protected void initSDKTitleBar() {
        String title;
        // The rebind flow gets a different title string from the first-bind flow.
        if (isRebind) {
            title = getString(R.string.wallet_check_mobile);
        } else {
            title = getString(R.string.wallet_add_Bind);
        }
        // The title is computed either way but applied only when the base class provides a title
        // bar.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every request method except requestBaseInfo uses this controller, so no request may run
        // before initData has set it.
        mWalletController = WalletCreator.getWalletController();
    }

    /**
     * Set only by validatePhoneNumber: the trimmed number on success, null after a failed check.
     */
    protected String mMobile; // 绑定流程用

    /**
     * Clears mMobile first so a rejected number never leaves an earlier valid one behind;
     * surrounding spaces are trimmed, and an empty or non-cellphone value shows an error and
     * returns false.
     */
    protected boolean validatePhoneNumber() {
        mMobile = null;
        String phoneNum = mPhoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || !StringHelper.isCellphone(phoneNum)) {
            PaySupport.showError(this, getString(R.string.wallet_phone_num_error));
            return false;
        } else {
            mMobile = phoneNum;
            return true;
        }
    }

    /**
     * 校验验证码, 必须非空
     */
    protected boolean validateVerCode() {
        // Cleared first so a rejected entry never leaves a stale code for the submit requests.
        mVerCode = null;
        String verifyCode = mVerifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            PaySupport.showError(this, BaseApplication.getAppContext().getString(
                    R.string.wallet_edit_entersms_null_error));
            return false;
        } else {
            mVerCode = verifyCode;
            return true;
        }

    }

    /**
     * The phone is validated before the countdown starts, so an invalid number leaves the button
     * enabled and sends nothing.
     */
    protected void onSendSmsClicked() {
        if (!validatePhoneNumber()) {
            return;
        }
        myCountDownTimer.start();
        // Stays disabled until the countdown finishes or a failed code request restores it through
        // onFinish.
        mSendSmsButton.setEnabled(false);
        if (isRebind) {
            // Dropping the old token means a submit made before this request answers, or after it
            // fails, sends a null token rather than one tied to an earlier code.
            mReBindPhoneTokenInfo = null;
            mVerCodeMobile = mMobile;// 记录需要真实的验证码的手机号
            requestReBindPhoneVerCode();
        } else {
            mBindPhoneTokenInfo = null;
            // Recorded here so onSubmitBind can detect a number edited after the code was sent.
            mVerCodeMobile = mMobile;
            requestBindPhoneVerCode();
        }
    }

    /**
     * The validators run in order and stop at the first failure, so an invalid phone hides any
     * code error; both also refresh mMobile and mVerCode for the request.
     */
    protected void onSubmitBind() {
        if (!validatePhoneNumber() || !validateVerCode()) {
            return;
        }
        if (isRebind) {
            // A code sent to one number with the field then edited to another shows a tip and
            // sends nothing, as does a submit made before any code was requested.
            if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                PaySupport.showTip(this, getString(R.string.wallet_modify_mobile_verifysms_fail));
            } else {
                requestReBindPhone();
            }
        } else {
            if (!ObjectUtils.equals(mVerCodeMobile, mMobile)) {
                PaySupport.showTip(this, getString(R.string.wallet_modify_mobile_verifysms_fail));
            } else {
                requestBindPhone();
            }
        }
    }

    /* 绑定手机 */

    protected BindPhoneTokenInfo mBindPhoneTokenInfo; // 内部缓存使用

    protected String mVerCode;

    protected void requestBindPhone() {
        Activity activity = this;
        // Token and code are copied into locals so the callbacks report the values actually sent;
        // the token is null when no code response has arrived.
        String bindMobileToken = mBindPhoneTokenInfo == null ? null
                : mBindPhoneTokenInfo.bindMobileToken;
        String verCode = mVerCode;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhone(this, bindMobileToken, verCode, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                onRequestBindPhoneSuccess(activity, bindMobileToken, verCode, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestBindPhoneFailed(activity, bindMobileToken, verCode, error);
            }
        });
    }

    protected void onRequestBindPhoneSuccess(Context context, String mBindPhoneToken,
            String verCode, Object responseObj) {
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(
                R.string.pay_ali_pay_bind_phone_success));
        // The progress indicator is hidden before requestBaseInfo shows it again for the follow-up
        // call.
        requestBaseInfo();
    }

    protected void onRequestBindPhoneFailed(Context context, String mBindPhoneToken,
            String verCode, VipAPIStatus error) {
        PaySupport.hideProgress(context);
        // Failure leaves the token and countdown untouched, so the user can correct the code and
        // submit again.
        PaySupport.showError(context, error.getMessage());
    }

    // 获取绑定手机验证码
    protected void requestBindPhoneVerCode() {
        Activity activity = this;
        // Captured so the callbacks see the number this request used, not a later edit.
        final String mobile = mMobile;
        PaySupport.showProgress(this);
        mWalletController.requestBindPhoneVerCode(this, mobile, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                onRequestBindPhoneVerCodeSuccess(activity, mobile, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestBindPhoneVerCodeFailed(activity, mobile, error);
            }
        });
    }

    protected void onRequestBindPhoneVerCodeSuccess(Context context, String mobile,
            Object responseObj) {
        // Stores the response as the token requestBindPhone sends; the cast expects the controller
        // to deliver this type.
        mBindPhoneTokenInfo = (BindPhoneTokenInfo) responseObj;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(
                R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestBindPhoneVerCodeFailed(Context context, String mobile,
            VipAPIStatus error) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, error.getMessage());
        // cancel alone does not call onFinish, so onFinish is invoked directly to re-enable the
        // button and restore its label for a retry.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();

    }

    /* 重绑手机 */

    protected ReBindPhoneTokenInfo mReBindPhoneTokenInfo; // 内部缓存使用

    /**
     * Null until a code is first requested, so a submit before that always fails the match in
     * onSubmitBind.
     */
    protected String mVerCodeMobile; // 记录发送验证码时的手机号

    protected void requestReBindPhone() {
        Activity activity = this;
        String rebindMobileToken = mReBindPhoneTokenInfo == null ? null
                : mReBindPhoneTokenInfo.rebindMobileToken;
        String verCode = mVerCode;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhone(this, rebindMobileToken, verCode, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                onRequestReBindPhoneSuccess(activity, rebindMobileToken, verCode, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestReBindPhoneFailed(activity, rebindMobileToken, verCode, error);
            }
        });
    }

    protected void onRequestReBindPhoneSuccess(Context context, String rebindMobileToken,
            String verCode, Object responseObj) {
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(
                R.string.pay_ali_pay_bind_phone_success));
        // Reloads base info as after a first bind, but onReqBaseInfoSuccess skips password setup
        // for a rebind.
        requestBaseInfo();
    }

    protected void onRequestReBindPhoneFailed(Context context, String rebindMobileToken,
            String verCode, VipAPIStatus error) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, error.getMessage());
    }

    // 获取重绑手机验证码
    protected void requestReBindPhoneVerCode() {
        Activity activity = this;
        final String mobile = mMobile;
        PaySupport.showProgress(this);
        mWalletController.requestReBindPhoneVerCode(this, mobile, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                onRequestReBindPhoneVerCodeSuccess(activity, mobile, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestReBindPhoneVerCodeFailed(activity, mobile, error);
            }
        });
    }

    protected void onRequestReBindPhoneVerCodeSuccess(Context context, String mobile,
            Object responseObj) {
        // Kept for requestReBindPhone; the next code request clears it first in onSendSmsClicked.
        mReBindPhoneTokenInfo = (ReBindPhoneTokenInfo) responseObj;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context, BaseApplication.getAppContext().getString(
                R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestReBindPhoneVerCodeFailed(Context context, String mobile,
            VipAPIStatus error) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, error.getMessage());
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestBaseInfo() {
        Activity activity = this;
        PaySupport.showProgress(this);
        // Fetches the controller from WalletCreator rather than using mWalletController.
        WalletCreator.getWalletController().requestWalletBaseInfo(this, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                onReqBaseInfoSuccess(activity, responseObj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onReqBaseInfoFailed(activity, error);
            }
        });
    }

    protected void onReqBaseInfoSuccess(Context context, Object responseObj) {
        PaySupport.hideProgress(context);
        // The screen stays open here; only the first-bind flow continues to password setup.
        if (!isRebind) {
            WalletCreator.getWalletFlow().enterSetPassword(context);
        }
    }

    protected void onReqBaseInfoFailed(Context context, VipAPIStatus error) {
        PaySupport.hideProgress(context);
        // Without base info the flow cannot continue, so the error is shown and the screen closes.
        PaySupport.showError(context, context.getString(R.string.wallet_bind_phone_getbaseinfo_failed));
        finish();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining milliseconds, so 59400 ms shows 59.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Also called directly by both code-request failure handlers, not only when the timer
            // runs out.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so pending ticks do not update the button after the screen is destroyed.
        myCountDownTimer.cancel();
    }
}
