/*
 * Hosts the checkout screen. The activity only supplies its layout and, on first creation, adds
 * the fragment from CheckoutCreator.getCheckoutMainFragment to the container; its listener and
 * data setup are empty.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class CheckoutMainActivity extends BaseActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, such as an application
     * context, because Android requires a new task when starting an activity from outside one;
     * from an Activity the flags stay 0.
     */
    public static void startMe(Context from) {
        from.startActivity(new Intent(from,CheckoutMainActivity.class)
                .addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_checkout_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds the fragment only on first creation; after recreation with
        // savedInstanceState the restored "content" fragment is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container,CheckoutCreator.getCheckoutMainFragment(),"content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
