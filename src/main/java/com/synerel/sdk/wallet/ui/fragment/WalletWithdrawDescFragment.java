/*
 * Supplies a layout to BaseFragment and leaves the view, listener and data hooks empty. The only
 * action it takes is closing the hosting activity on back.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;

/**
 * 提现说明（提现功能未开放：WalletConfig.isWithdrawEnabled=false，仅提供页面骨架）
 */
public class WalletWithdrawDescFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_withdraw_desc;
    }

    @Override
    protected void initView(View mainView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View mainView, Bundle savedInstanceState) {
    }

    /** 宿主Activity把标题栏返回和返回键都交给这里 */
    @Override
    public void onLeftClicked() {
        // getActivity is null after detaching; the check turns a late back event into a no-op.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
