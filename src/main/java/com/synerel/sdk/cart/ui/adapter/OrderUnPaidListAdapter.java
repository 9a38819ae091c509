/*
 * Shows unpaid orders, each with a payment countdown and a pay button. setData fills the base
 * fields, starts the row's ticker from the order's remaining time and refreshes orders when the
 * time runs out. The pay button makes this order the single current pay order and opens payment.
 * transferData reloads the rows from the controller's unpaid list.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单列表: 每行有支付倒计时和"立即支付"
 */
public class OrderUnPaidListAdapter extends OrderBaseAdapter {

    public OrderUnPaidListAdapter(Context context) {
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
        return inflater.inflate(R.layout.order_unpaid_item, null);
    }

    @Override
    protected void setData(final View v, int i) {
        super.setData(v, i);
        if (mContentData == null || mContentData.size() <= i) {
            return;
        }
        final Order order = mContentData.get(i);
        TimeTickerView ticker = ViewHolderUtil.get(v, R.id.order_time_ticker_tv);
        if (ticker != null) {
            // getHourglass must be a decimal number string, or Long.parseLong throws
            // NumberFormatException. start is called on every bind, so a recycled ticker gets this
            // row's value.
            ticker.start(Long.parseLong(order.getHourglass()));
            ticker.setTimerListener(new TimeTickerView.SimpleTimerListener() {
                @Override
                public void onFinish() {
                    // 支付时间到，订单会被取消，刷新列表
                    com.synerel.sdk.order.Order.refreshOrder(v.getContext());
                }
            });
        }
        View pay = ViewHolderUtil.get(v, R.id.submit_button);
        if (pay != null) {
            // Visibility follows OrderStatus.canShowPay, and the listener is set in either case.
            pay.setVisibility(OrderStatus.canShowPay(order) ? View.VISIBLE : View.GONE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the order by its SN, then reads it back through getCurrentOrder. The
                    // pay list therefore holds the controller's current order as a one-element
                    // list.
                    OrderController controller = OrderCreator.getOrderController();
                    controller.setCurrentSn(order.orderSn);
                    List<Order> list = new ArrayList<Order>();
                    list.add(controller.getCurrentOrder());
                    controller.setCurrentPayOrders(list);
                    controller.showOrderPay(mContext);
                }
            });
        }
    }

    @Override
    protected void transferData() {
        List<Order> orders = OrderCreator.getOrderController().getUnPaidOrders();
        // A null result keeps the earlier rows.
        if (orders != null) {
            mContentData.clear();
            mContentData.addAll(orders);
        }
    }
}
