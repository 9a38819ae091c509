/*
 * Supplies its layout to BaseFragment with empty view, listener and data hooks. Back handling
 * closes the host activity. A successful result for request code 1 is passed on as the host
 * activity's own result before it closes.
 */
package com.synerel.sdk.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;

/**
 * 提现绑定银行卡（提现功能未开放：WalletConfig.isWithdrawEnabled=false，仅提供页面骨架）
 */
public class WalletBindBankcardFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_bind_bankcard;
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
        // getActivity is null after detaching, so the guard avoids a crash on a late back event.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** 验证页(请求码1)成功返回即绑卡完成，关闭本页 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancel, leaves this page open. On a match,
        // RESULT_OK is set on the host first so that its own caller sees the bind as completed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
