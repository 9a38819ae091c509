/*
 * Hosts the pending-receipt detail fragment in R.id.root_group. The fragment comes from
 * FragmentCreator and is added once. When the activity is recreated, initView reuses the copy the
 * FragmentManager restored instead of adding a second one. The listener and data hooks are empty,
 * and the left title-bar action finishes the activity.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 待收货详情
 */
public class OrderUnReceiveDetailActivity extends BaseActivity {
    /**
     * Points at whichever fragment initView found or created, so it stays null until initView has
     * run.
     */
    protected OrderUnReceiveDetailFragment orderUnReceiveDetailFragment;
    private FragmentManager fragmentManager;
    /**
     * Written only in initView, on the path that creates a new fragment; it stays null after a
     * restore.
     */
    private FragmentTransaction transaction;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail_activity;
    }

    /**
     * Adds the detail fragment only when the FragmentManager has not restored one, so a recreated
     * activity reuses the existing copy.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.root_group) instanceof OrderUnReceiveDetailFragment) {
            orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
            return;
        }
        transaction = fragmentManager.beginTransaction();

        // The cast depends on FragmentCreator returning an OrderUnReceiveDetailFragment for this
        // type.
        orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveDetailFragment);

        // Uses add rather than replace, which is why the instanceof check above must run first;
        // without it, a recreated activity would stack a second fragment over the restored one.
        transaction.add(R.id.root_group, orderUnReceiveDetailFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
