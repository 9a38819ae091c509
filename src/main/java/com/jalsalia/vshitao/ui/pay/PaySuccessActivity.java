/*
 * Payment success screen that lists the order numbers of the order SDK's current pay orders and
 * the date of the first order. The review button opens unreceived orders; the continue-shopping
 * button, the left button and the back key all go home. It records its own statistics page on each
 * start.
 */
package com.jalsalia.vshitao.ui.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.common.BaseActivity;

import java.util.List;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sucessfully_pay_activity);
        Button hhTheOrder = (Button) findViewById(R.id.review_order);
        hhTheOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order.showUnReceiveOrder(PaySuccessActivity.this);
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("支付成功");

        findViewById(R.id.go_on_shopping).setOnClickListener(this);

        findViewById(R.id.left_button).setOnClickListener(this);

        // Order numbers are joined with single spaces; for example, orders A and B give "订单号：A B",
        // and an empty list leaves only the two labels.
        List<com.synerel.sdk.order.model.entity.Order> orders = OrderCreator.getOrderController().getCurrentPayOrders();

        StringBuffer strBuf = new StringBuffer();
        strBuf.append("订单号：");

        StringBuffer strBufAddTime = new StringBuffer();
        strBufAddTime.append("下单时间：");

        for (int i = 0; i < orders.size(); i++) {
            com.synerel.sdk.order.model.entity.Order order = orders.get(i);

            if (order != null) {
                strBuf.append(order.orderSn);
                if (i != orders.size() - 1) {
                    strBuf.append(" ");
                }

                // Only the first order supplies the date. addTime is in seconds, so it is
                // multiplied by 1000 to get milliseconds, and a null first order means no date is
                // shown.
                if (i == 0) {
                    strBufAddTime.append(Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd"));
                }
            }
        }

        TextView orders_ids_TV = (TextView) findViewById(R.id.order_ids);
        orders_ids_TV.setText(strBuf.toString());

        TextView order_add_time_TV = (TextView) findViewById(R.id.order_time);
        order_add_time_TV.setText(strBufAddTime.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.goToHome(this);
        }

        // Returns true for every key, so all key presses are consumed here.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The base enterPage records nothing, because getStatisticsPageName is not overridden. The
        // page is therefore entered directly here, without the awake check.
        CpPage cpPage = new CpPage(CpPageDefine.PagePaySuccess);
        CpPage.enter(cpPage);
    }

    @Override
    public void onClick(View arg0) {
        ActivityHelper.goToHome(this);
    }

}
