/*
 * Customizes the SDK's list of orders in delivery with its own layout, a button that opens the
 * home screen through ActivityHelper, and a fixed title set after the base title bar is
 * initialised.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.order;

import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;

public class HitaoOrderUnReceiveFragment extends OrderUnReceiveFragment {


    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_order_unreceive;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        // Bound after super.initView; the layout must contain button_go_home.
        root.findViewById(R.id.button_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.goToHome(getActivity());
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();

        getSDKTitleBar().setTitle("配送中订单");
    }
}
