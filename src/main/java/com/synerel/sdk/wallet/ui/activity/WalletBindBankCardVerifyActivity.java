/*
 * Hosts the bank-card verification fragment, reusing one restored under the "content" tag and
 * creating it from PayFragmentCreator only when absent. It is opened for a result with request
 * code 1, and its back actions are passed to the fragment.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;

public class WalletBindBankCardVerifyActivity extends BaseActivity {

    protected WalletBindBankCardVerifyFragment mWalletBindBankCardVerifyFragment;

    /**
     * The context must be an Activity, because it is cast to start this screen for a result;
     * request code 1 is the code WalletBindBankCardActivity forwards to its fragment.
     */
    public static void startMe(Context context) {
        ((Activity)context).startActivityForResult(new Intent(context, WalletBindBankCardVerifyActivity.class), 1);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWalletBindBankCardVerifyFragment = (WalletBindBankCardVerifyFragment) getSupportFragmentManager()
                .findFragmentByTag("content");
        if (mWalletBindBankCardVerifyFragment == null) {
            mWalletBindBankCardVerifyFragment = (WalletBindBankCardVerifyFragment) PayFragmentCreator
                    .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD_VERIFY);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, mWalletBindBankCardVerifyFragment, "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        // Both back actions only call the fragment's onLeftClicked; the activity does not finish
        // on its own here.
        mWalletBindBankCardVerifyFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        mWalletBindBankCardVerifyFragment.onLeftClicked();
    }
}
