/*
 * Shows the pending-receipt order list. The base activity gets this layout and the fragment built
 * by createOrderFragment. The listener and data hooks do nothing, and the left title-bar action
 * closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * 待收货
 */
public class OrderUnReceiveActivity extends OrderBaseActivity<OrderUnReceiveFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    OrderUnReceiveFragment createOrderFragment() {
        // The cast holds only if FragmentCreator returns an OrderUnReceiveFragment for this type;
        // any other class throws ClassCastException here.
        return (OrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
    }

    @Override
    public void onLeftClicked() {
        this.finish();
    }
}
