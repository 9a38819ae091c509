/*
 * Shows the screen reached after a successful payment, built from the list of orders the order
 * controller reports as currently being paid. initView looks up the views that initListener and
 * initData then use, so the lookups must happen before either of those. initData writes the order
 * numbers and the first order's date once, and the review button re-reads the same list when
 * clicked. The back key, the title-bar left click and both buttons all navigate home. The review
 * button then also opens either one order's detail or the unreceived-order list.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.helper.ActivityHelper;

import java.util.List;

public class HitaoPaySuccessActivity extends BaseActivity {

    private Button review_order;
    private Button go_on_shopping;
    private TextView order_ids;
    private TextView order_time;

    @Override
    protected void initView(Bundle savedInstanceState) {
        review_order = (Button) findViewById(R.id.review_order);
        go_on_shopping = (Button) findViewById(R.id.go_on_shopping);
        order_ids = (TextView) findViewById(R.id.order_ids);
        order_time = (TextView) findViewById(R.id.order_time);
    }

    @Override
    protected void initListener() {
        review_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is fetched again at click time rather than kept from initData. With
                // exactly one order, its serial number is set as current so the detail screen has
                // an order to show. An empty list, or two or more orders, falls through to the
                // unreceived-order list.
                List<Order> orders = OrderCreator.getOrderController().getCurrentPayOrders();
                // Home is started before the order screen, so the order screen is the one launched
                // last.
                ActivityHelper.goToHome(HitaoPaySuccessActivity.this);
                if (orders.size() == 1) {
                    OrderCreator.getOrderController().setCurrentSn(orders.get(0).orderSn);
                    OrderCreator.getOrderController().enterOrderUnReceiveDetail(HitaoPaySuccessActivity.this);
                } else


                    com.synerel.sdk.order.Order.showUnReceiveOrder(HitaoPaySuccessActivity.this);
            }
        });

        go_on_shopping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityHelper.goToHome(HitaoPaySuccessActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<Order> orders = OrderCreator.getOrderController().getCurrentPayOrders();
        // Builds "订单号：" followed by the serial numbers joined by single spaces, so orders A and B
        // give "订单号：A B", alongside "下单时间：" followed by one date.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("订单号：");
        StringBuffer strBufAddTime = new StringBuffer();
        strBufAddTime.append("下单时间：");
        for (int i = 0; i < orders.size(); i++) {
            Order o = orders.get(i);
            if (o != null) {
                strBuf.append(o.orderSn);

                if (i != orders.size() - 1) {
                    strBuf.append(" ");
                }
                // Only index 0 supplies the date, so if that entry is null no date is appended
                // even when later orders exist.
                if (i == 0){
                    // addTime is a string of seconds, and multiplying by 1000 gives the
                    // milliseconds passed to formatDate. A non-numeric value throws
                    // NumberFormatException here.
                    strBufAddTime.append(Utils.formatDate(Long.parseLong(o.addTime) * 1000, "yyyy-MM-dd"));
                }
            }
        }
        order_ids.setText(strBuf.toString());
        order_time.setText(strBufAddTime.toString());
    }

    @Override
    public void onLeftClicked() {
        ActivityHelper.goToHome(this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_sucessfully_pay_activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.goToHome(this);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Records entry into the pay-success page each time the activity becomes visible, not only
        // when it is first created.
        CpPage cpPage = new CpPage(CpPageDefine.PagePaySuccess);
        CpPage.enter(cpPage);
    }
}
