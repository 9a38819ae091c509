/*
 * Lets the user prove control of the phone currently bound to the wallet by requesting an SMS code
 * and submitting it. Tapping send starts a one-minute countdown on the button and asks
 * WalletManager for step 1. The step 1 result comes back as a broadcast and leaves a
 * checkMobileToken in the shared WalletChangeBindCacheBean; step 2 sends that token with the typed
 * code. When the step 2 broadcast finds checkSuccess set in the same cache, the screen opens
 * WalletBindActivity with key_is_rebind set and closes itself.
 */
package com.jalsalia.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.base.activity.NotificationActivity;
import com.synerel.base.utils.BaseParam;
import com.synerel.session.utils.StringHelper;
import com.synerel.session.utils.UserEntityKeeper;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.wallet.manager.WalletManager;
import com.jalsalia.wallet.model.entity.WalletBaseInfoCacheBean;
import com.jalsalia.wallet.model.entity.WalletChangeBindCacheBean;
import com.jalsalia.wallet.model.request.ChangePhoneStep2Request;

public class WalletCheckCurrentPhoneActivity extends NotificationActivity implements OnClickListener {
    /**
     * Intent extra key for the screen mode; onCreate falls back to TYPE_EDIT_PHONE when the caller
     * sets no value.
     */
    public static final String TYPE = "type";
    public static final int TYPE_EDIT_PHONE = 0;
    public static final int TYPE_EDIT_PASSWORD = 1;
    private int mType;
    private SimpleTitleBar mTitleBar;
    private TextView mPhoneNumTextView;
    private Button mSendSmsButton;
    private EditText mSmsCodeEditText;
    /**
     * Enforces the resend lockout on the send button; it is created once in onCreate and restarted
     * on each send tap.
     */
    private MyCountDownTimer timer;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_checkphone_layout);
        mType = getIntent().getIntExtra(TYPE, TYPE_EDIT_PHONE);
        mPhoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
        // The bound number comes from the shared base-info cache, filled by earlier wallet
        // requests, and is passed through StringHelper.replacePhoneStr before display.
        mPhoneNumTextView.setText(StringHelper.replacePhoneStr(WalletBaseInfoCacheBean.getInstance().bindPhone));
        mSendSmsButton = (Button) findViewById(R.id.wallet_editbinding_get);
        mSendSmsButton.setOnClickListener(this);
        mNextButton = (Button) findViewById(R.id.wallet_editbinding_sumbit);
        mNextButton.setOnClickListener(this);
        mSmsCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);
        // The next button's enabled state follows the code field: any non-empty text enables it,
        // and clearing the field disables it. Only afterTextChanged does any work.
        mSmsCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
        // 60000 ms in total with 1000 ms ticks, so the button label updates about once a second
        // for one minute.
        timer = new MyCountDownTimer(60000, 1000);
        mTitleBar = SimpleTitleBar.from(this);
        String title = getString(R.string.wallet_get_verify_code);
        mTitleBar.title(title).leftSide().icon(R.drawable.titlebar_back).click(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletCheckCurrentPhoneActivity.this.finish();
            }
        }).build();
    }

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        String action = intent.getAction();
        int code = intent.getIntExtra("pay_result_code", -1);
        String msg = intent.getStringExtra("pay_result_msg");
        // Step 1 success is judged by whether a token landed in the cache, not by the code extra;
        // a token that Utils.isNull rejects counts as failure.
        if (action.equals("action_wallet_change_bind_step1_result")) {
            if (Utils.isNull(WalletChangeBindCacheBean.getInstance().checkMobileToken)) {
                // CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to
                // re-enable the send button and restore its label at once.
                timer.cancel();
                timer.onFinish();
                // Any result code other than 90003 shows the server message; 90003 shows nothing.
                if (code != 90003)
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("action_wallet_change_bind_step2_result")) {
            if (WalletChangeBindCacheBean.getInstance().checkSuccess) {
                // Passes key_is_rebind as true, then finishes so that back navigation from the
                // bind screen skips this check.
                Intent it = new Intent(this, WalletBindActivity.class);
                it.putExtra("key_is_rebind", true);
                startActivity(it);
                finish();
            } else {
                if (code != 90003)
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected String[] listReceiveActions() {
        // Broadcast actions this screen subscribes to; each has its own branch in
        // onBroadCastReceiver.
        return new String[] { "action_wallet_change_bind_step1_result", "action_wallet_change_bind_step2_result" };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallet_editbinding_get) {
            // The countdown starts and the button is disabled before the request goes out, so
            // repeated taps cannot send again during the minute; a failed step 1 resets the button
            // through the broadcast branch.
            timer.start();
            mSendSmsButton.setEnabled(false);
            sendVerifyCode();
        } else if (id == R.id.wallet_editbinding_sumbit) {
            if (checkInput()) {
                verifyPhoneCode();
            }
        }
    }

    /**
     * Step 1 carries only the user token; its result arrives later through the step1 broadcast,
     * not as a return value.
     */
    private void sendVerifyCode() {
        BaseParam request = new BaseParam();
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        WalletManager.getInstance().changeBindPhoneStep1(this, request);
    }

    private void verifyPhoneCode() {
        ChangePhoneStep2Request request = new ChangePhoneStep2Request();
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        // Uses whatever token the cache holds at submit time, which is the one step 1 stored when
        // it succeeded.
        request.checkMobileToken = WalletChangeBindCacheBean.getInstance().checkMobileToken;
        request.verify = mSmsCodeEditText.getText().toString();
        WalletManager.getInstance().changeBindPhoneStep2(this, request);
    }

    /**
     * Returns true only when Utils.isNull accepts the typed code; otherwise it shows a fixed toast
     * and returns false, so no step 2 request is sent.
     */
    private boolean checkInput() {
        boolean valid = false;
        String smsCode = mSmsCodeEditText.getText().toString();
        if (Utils.isNull(smsCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example 45300 ms remaining gives 45300 / 1000 = 45.
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait, Long.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Reached when the countdown ends and also by hand from the step 1 failure branch.
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }
}
