/*
 * Unpaid orders screen built on OrderBaseActivity, supplying its layout and, through
 * createOrderFragment, a fragment from FragmentCreator for the SDK_OrderUnPaidFragment type.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderUnPaidActivity extends OrderBaseActivity<OrderUnPaidFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_activity;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    OrderUnPaidFragment createOrderFragment() {
        return (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
    }

    @Override
    public void onLeftClicked() {
        // Runs the back hook before closing, so a subclass overriding back acts on the left button
        // too.
        back();
        finish();
    }

    public void refreshLayout() {

    }

    /**
     * Does nothing in this class; onLeftClicked and the back key both call it.
     */
    public void back() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Calls the hook, then lets super handle the key as usual.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

}
