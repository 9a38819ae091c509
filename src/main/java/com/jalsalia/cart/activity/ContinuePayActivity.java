/*
 * Supplies the pay-container layout to BaseActivity and overrides its initView, initListener and
 * initData hooks.
 */
package com.jalsalia.cart.activity;

import android.os.Bundle;

import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;

public class ContinuePayActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getSupportFragmentManager();
    }
}
