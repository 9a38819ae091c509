/*
 * Unpaid order detail screen hosting one OrderUnPaidDetailFragment in root_group, reusing one
 * already there or creating one through FragmentCreator, and closing on the left button.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 待付款详情
 */
public class OrderUnPaidDetailActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the manager, transaction and hosted fragment; transaction
     * remains null when an existing fragment is reused.
     */
    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    protected OrderUnPaidDetailFragment orderUnPaidDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // Looks up root_group twice, once to test the type and once to keep the fragment, then
        // skips the add.
        if (fragmentManager.findFragmentById(R.id.root_group) instanceof OrderUnPaidDetailFragment) {
            orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
            return;
        }
        transaction = fragmentManager.beginTransaction();
        // The cast needs FragmentCreator to return an OrderUnPaidDetailFragment for this type, or
        // it throws ClassCastException.
        orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidDetailFragment);
        // Adds the fragment into root_group unless a restored activity already holds one there.
        transaction.add(R.id.root_group, orderUnPaidDetailFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

}
