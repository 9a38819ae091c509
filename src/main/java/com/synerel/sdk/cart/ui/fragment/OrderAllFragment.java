/*
 * Shows the full order list as an OrderBaseFragment that supplies its own layout, adapter type and
 * statistics name. After the base setup it opens a progress dialog if orderController still
 * reports an order request in flight.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 订单列表页: 全部订单
 */
public class OrderAllFragment extends OrderBaseFragment {
    @Override
    protected int provideLayoutResId()
    {
        return R.layout.order_all_list;
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        // Base setup runs before orderController is read below.
        super.initData(contentView, savedInstanceState);

        // 订单仍在请求中时显示进度
        if (orderController.isReqOrders() && getActivity() != null) {
            // Progress is shown only while orders are still being requested and the fragment has
            // an activity to show it on.
            CartSupport.showProgress(getActivity());
        }
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The cast requires the creator to return an OrderBaseAdapter for the all-orders adapter
        // type.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST);
    }

    @Override
    protected String getStatisticsPageName()
    {
        return "all_order";
    }

    @Override
    public void onLeftClicked()
    {
        finish();
    }

}
