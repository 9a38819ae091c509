/*
 * Lists orders from the controller's unreceived-order list, adding the order number and a
 * logistics button to the shared row binding from OrderBaseAdapter. The public constructor calls
 * OrderBaseAdapter(Context) to set the context and inflater, and rows are inflated once and reused
 * through convertView.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

public class OrderUnReceiveListAdapter extends OrderBaseAdapter {

    /**
     * Captured once when the adapter is created, whereas transferData fetches the controller anew
     * each time.
     */
    protected OrderController orderController = OrderCreator.getOrderController();

    private OrderUnReceiveListAdapter() {
    }

    public OrderUnReceiveListAdapter(Context context) {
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
        view = inflater.inflate(R.layout.order_unreceive_item, null);

        return view;
    }

    @Override
    protected void setData(View v, final int i) {
        // The base binding runs first and catches its own exceptions, so the order-number and
        // button binding still runs.
        super.setData(v, i);
        try {
            if (mContentData != null && mContentData.size() > 0) {
                Order order = mContentData.get(i);
                if (order != null) {
                    TextView sn_tv = (TextView) ViewHolderUtil.get(v, R.id.order_sn_tv);
                    sn_tv.setText(order.orderSn);
                    Button logisticsBtn = (Button) ViewHolderUtil.get(v, R.id.order_logistics_btn);
                    logisticsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Like the row click in the base class, this reads position i at click
                            // time, then opens the logistics view for that order number.
                            orderController.setCurrentSn(mContentData.get(i).orderSn);
                            LogisticsCreator.getLogisticsController().showLogistics(mContext);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void transferData() {
        List<Order> orders = OrderCreator.getOrderController().getUnReceiverOrders();
        // A null result keeps the previous contents, whereas a non-null list replaces them.
        if (orders != null) {
            mContentData.clear();
            mContentData.addAll(orders);
        }
    }
}
