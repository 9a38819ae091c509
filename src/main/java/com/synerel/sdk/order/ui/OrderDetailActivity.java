/*
 * Order detail screen that hosts one OrderDetailFragment in root_group, reused from the fragment
 * manager or newly built by FragmentCreator, and closes on the left button.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Protected so subclasses can reach the hosted fragment; it is set on both the reuse path and
     * the new-fragment path of initView.
     */
    protected OrderDetailFragment orderDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds the detail fragment unless the manager already holds a restored copy
        // after recreation from a configuration change or process restore.
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.root_group) instanceof OrderDetailFragment) {
            orderDetailFragment = (OrderDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
            return;
        }
        // Reached only when root_group holds no OrderDetailFragment, so one is added per container
        // at most; transaction stays null on the reuse path.
        transaction = fragmentManager.beginTransaction();
        // FragmentCreator must return an OrderDetailFragment for this type, or the cast throws
        // ClassCastException.
        orderDetailFragment = (OrderDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
        transaction.add(R.id.root_group, orderDetailFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

}
