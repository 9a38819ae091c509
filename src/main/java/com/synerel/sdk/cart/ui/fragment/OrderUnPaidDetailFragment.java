/*
 * Shows an unpaid order's detail on top of the base order-detail screen, adding the pay total, a
 * payment countdown and a pay button. initView binds the three extra views after the base views,
 * and initListener sends pay-button clicks to gotoPay. setData starts the countdown only when
 * OrderStatus.canShowPay accepts mOrder; otherwise it hides the ticker and disables paying. When
 * the countdown ends, the button is disabled and the orders are requested again, and onDestroyView
 * stops the ticker.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单详情: 另有支付倒计时和"去支付"
 */
public class OrderUnPaidDetailFragment extends OrderDetailFragment {

    /**
     * Clickable container that starts payment; setData and the countdown's onFinish set its
     * enabled state.
     */
    protected ViewGroup pay_commit_VG;
    protected TimeTickerView orderTimeTicker_TV;
    protected TextView order_panel_total_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        pay_commit_VG = (ViewGroup) root.findViewById(R.id.pay_commit_ll);
        orderTimeTicker_TV = (TimeTickerView) root.findViewById(R.id.order_time_ticker_tv);
        order_panel_total_TV = (TextView) root.findViewById(R.id.order_panel_total_tv);
    }

    @Override
    protected void initListener() {
        super.initListener();
        pay_commit_VG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay();
            }
        });
    }

    /**
     * 只支付当前这一单
     */
    protected void gotoPay() {
        // Wraps the current order in a one-element list, so the controller's pay flow covers only
        // this order; a missing or no longer payable order does nothing.
        if (mOrder != null && OrderStatus.canShowPay(mOrder)) {
            List<Order> list = new ArrayList<Order>();
            list.add(mOrder);
            mController.setCurrentPayOrders(list);
            mController.showOrderPay(getActivity());
        }
    }

    @Override
    protected void setData() {
        super.setData();
        // getString below needs the fragment attached to an activity, so a detached fragment or
        // absent order stops here after the base class has run.
        if (mOrder == null || !isAdded()) {
            return;
        }
        if (mOrder.amounts != null) {
            ViewUtils.setText(order_panel_total_TV, String.format(getString(R.string.cart_money), mOrder.amounts.payTotal));
        }
        if (orderTimeTicker_TV != null && OrderStatus.canShowPay(mOrder)) {
            pay_commit_VG.setEnabled(true);
            orderTimeTicker_TV.setVisibility(View.VISIBLE);
            // The hourglass value is parsed as a double and cut to a long, so for example 1799.6
            // starts the ticker at 1799.
            orderTimeTicker_TV.start((long) NumberUtils.getDouble(mOrder.getHourglass()));
            // 支付时间到: 刷新订单列表，不能再支付
            orderTimeTicker_TV.setTimerListener(new TimeTickerView.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Disables the button before asking for fresh orders, so the order cannot be
                    // paid after time is up.
                    pay_commit_VG.setEnabled(false);
                    mController.requestOrders(getActivity());
                }
            });
        } else {
            ViewUtils.setViewGone(orderTimeTicker_TV);
            pay_commit_VG.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderTimeTicker_TV != null) {
            orderTimeTicker_TV.stop();
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "unpaid_order_detail";
    }
}
