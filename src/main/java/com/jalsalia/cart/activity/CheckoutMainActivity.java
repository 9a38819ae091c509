/*
 * Checkout screen that reuses the address-list layout and its container to host
 * HitaoCheckoutMainFragment. startMe is the launcher. Pressing back asks for confirmation before
 * the activity closes.
 */
package com.jalsalia.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.fragment.HitaoCheckoutMainFragment;
import com.jalsalia.cart.views.CustomDialog;

public class CheckoutMainActivity extends BaseActivity {

    public static void startMe(Activity activity) {
        activity.startActivity(new Intent(activity, CheckoutMainActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A restored activity gets its fragment back from the fragment manager, so nothing is
        // added here.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.address_list_container, new HitaoCheckoutMainFragment())
                .commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        CustomDialog.showConfirmAndCancle(this, "退出结算", "确认要退出结算吗？", "暂不退出", "退出结算", new CustomDialog.CustomDialogCallback() {
            @Override
            public void onClickConfirm(boolean isConfirm) {
                if (isConfirm) {
                    CheckoutMainActivity.this.finish();
                }
            }
        });
    }
}
