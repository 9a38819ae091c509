/*
 * Binds rows of an unpaid-order list on top of the base adapter, with its own row layout and a pay
 * action on the row's submit button. After the base class fills the row, setData looks up the
 * order at that position. When that order may be paid, a click makes it the current order by its
 * serial number, sets it as the only order to pay, and opens the pay screen.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.cart.ui.adapter.OrderUnPaidListAdapter;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.jalsalia.vshitao.R;

import java.util.ArrayList;
import java.util.List;

public class HitaoOrderUnPaidListAdapter extends OrderUnPaidListAdapter {

    public HitaoOrderUnPaidListAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(View convertView) {
        // Ignores convertView and inflates a fresh row with no parent on every call.
        return inflater.inflate(R.layout.order_unpaid_item, null);
    }

    @Override
    protected void setData(View convertView, int position) {
        super.setData(convertView, position);
        Order order = null;
        if (mContentData != null && mContentData.size() > 0) {
            order = mContentData.get(position);
        }
        View payNowView = convertView.findViewById(R.id.submit_button);
        // The serial number is read at bind time, so the click handler pays the order shown when
        // the row was bound.
        final String sn = order != null ? order.orderSn : null;

        if (order != null && OrderStatus.canShowPay(order)) {
            payNowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OrderCreator.getOrderController().setCurrentSn(sn);
                    List<Order> list = new ArrayList<Order>();
                    list.add(OrderCreator.getOrderController().getCurrentOrder());
                    OrderCreator.getOrderController().setCurrentPayOrders(list);
                    OrderCreator.getOrderController().showOrderPay(mContext);
                }
            });
        }
    }

}
