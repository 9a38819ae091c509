/*
 * Shows CartFragment, built with newInstance(false), in its container. It also copies the
 * launching intent's UnionMark extra into a static field that other classes can read.
 */
package com.jalsalia.cart.activity;

import android.os.Bundle;

import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.fragment.CartFragment;

public class CartMainActivity extends BaseActivity {
    /**
     * Static, so it holds the most recent launch's value across instances. It becomes null when a
     * launch carries no UnionMark extra, replacing the empty default.
     */
    public static String unionMark = "";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_cart_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unionMark = getIntent().getStringExtra("UnionMark");
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fg_container, CartFragment.newInstance(false))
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
