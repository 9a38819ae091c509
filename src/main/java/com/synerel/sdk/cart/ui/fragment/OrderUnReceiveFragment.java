/*
 * Configures the order list base for orders in delivery: its own layout, list id and title, an
 * un-receive-list adapter from CartAdapterCreator, and the statistics page name.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 订单列表页: 待收货(配送中)
 */
public class OrderUnReceiveFragment extends OrderBaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_list;
    }

    @Override
    protected int provideListViewId() {
        // Must exist in order_unreceive_list, since the base class calls setAdapter on the view
        // found with this id.
        return R.id.order_unreceive_lv;
    }

    @Override
    protected int provideTitleResId() {
        return R.string.order_unreceive_title;
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST);
    }

    @Override
    protected String getStatisticsPageName() {
        return "unreceive_order";
    }
}
