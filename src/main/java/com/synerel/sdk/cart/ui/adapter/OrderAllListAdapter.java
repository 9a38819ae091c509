/*
 * Shows every order in the order_all_item layout and adds the order number to what
 * OrderBaseAdapter.setData fills. transferData copies the order controller's full order list into
 * mContentData.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 全部订单列表
 */
public class OrderAllListAdapter extends OrderBaseAdapter {

    public OrderAllListAdapter(Context context) {
        super.OrderBaseAdapter(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = initView(view);
        }
        setData(view, i);
        return view;
    }

    protected View initView(View view) {
        // Inflated with no parent view, so the layout root's params are not applied.
        return inflater.inflate(R.layout.order_all_item, null);
    }

    @Override
    protected void setData(View v, int i) {
        super.setData(v, i);
        // Rows at or past the data size are left as the base class set them.
        if (mContentData != null && mContentData.size() > i) {
            Order order = mContentData.get(i);
            ViewUtils.setText(ViewHolderUtil.get(v, R.id.order_sn_tv), order.orderSn);
        }
    }

    @Override
    protected void transferData() {
        List<Order> orders = OrderCreator.getOrderController().getAllOrders();
        // A null list leaves the previous rows in place instead of clearing them.
        if (orders != null) {
            mContentData.clear();
            mContentData.addAll(orders);
        }
    }
}
