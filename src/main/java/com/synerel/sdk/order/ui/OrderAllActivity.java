/*
 * Screen listing all orders: it supplies its layout and, through createOrderFragment, a fragment
 * from FragmentCreator for the SDK_OrderAllFragment type, and closes on the left button.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderAllActivity extends OrderBaseActivity<OrderAllFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all_activity;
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

    @Override
    OrderAllFragment createOrderFragment() {
        // The cast assumes FragmentCreator returns an OrderAllFragment for this type; any other
        // class throws ClassCastException.
        return (OrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
