/*
 * Hosts the bank-card binding fragment and hands it the back actions and one activity result.
 * initView reuses a fragment restored under the "content" tag and creates one from
 * PayFragmentCreator only when none exists, so recreation does not stack a second copy.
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
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;

public class WalletBindBankCardActivity extends BaseActivity {


    protected WalletBindBankcardFragment mFragment;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, since starting an
     * activity from such a context requires it.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WalletBindBankCardActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_bind_bankcard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragment = (WalletBindBankcardFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment != null) {
            return;
        }
        mFragment = (WalletBindBankcardFragment) PayFragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_WALLET_BIND_BANKCARD);

        // Added only when no "content" fragment was restored after recreation.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sdk_activity_fragment_container, mFragment, "content")
                .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        // Both the title-bar back and the system back defer to the fragment; the activity never
        // finishes itself here.
        mFragment.onLeftClicked();
    }

    @Override
    public void onBackPressed() {
        mFragment.onLeftClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the code WalletBindBankCardVerifyActivity.startMe uses, is
        // forwarded to the fragment.
        if (requestCode == 1) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
