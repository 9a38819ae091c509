/*
 * Configures the order list base for unpaid orders: its own layout, list id and title, an
 * unpaid-list adapter from CartAdapterCreator, and the statistics page name.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 订单列表页: 待付款
 */
public class OrderUnPaidFragment extends OrderBaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_list;
    }

    @Override
    protected int provideListViewId() {
        return R.id.order_unpaid_lv;
    }

    @Override
    protected int provideTitleResId() {
        return R.string.order_unpaid_title;
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The cast expects the creator to return an OrderBaseAdapter for this adapter type.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST);
    }

    @Override
    protected String getStatisticsPageName() {
        return "unpaid_order";
    }
}
