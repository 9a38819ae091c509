/*
 * Order detail variant for orders in delivery; its title override replaces the base cancel-button
 * update, so no cancel action is shown here.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;

/**
 * 待收货(配送中)订单详情
 */
public class OrderUnReceiveDetailFragment extends OrderDetailFragment {

    @Override
    protected void updateTitlebarUI() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.order_unreceive_detail_title);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "unreceive_order_detail";
    }
}
