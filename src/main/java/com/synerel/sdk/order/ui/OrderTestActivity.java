/*
 * Four buttons share one click listener that dispatches by view id: one creates an order through
 * OrderController with fixed values, and the others open the all, unpaid and unreceived order
 * lists through the held Order object. initData asks that same object to refresh.
 */
package com.synerel.sdk.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;

/**
 * Manual test screen that drives the com.synerel.sdk.order.Order entry points, not the entity class.
 */
public class OrderTestActivity extends BaseActivity {

    Button createOrder_BTN, showOrderAll_BTN, showUnPaidOrder_BTN, showUnReceiveOrder_BTN;
    /**
     * One instance serves every list button and initData, so the list screens and the refresh go
     * through the same object.
     */
    Order order = new Order();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        createOrder_BTN = (Button) findViewById(R.id.create_order_btn);
        showOrderAll_BTN = (Button) findViewById(R.id.show_order_all_btn);
        showUnPaidOrder_BTN = (Button) findViewById(R.id.show_unpaid_order_btn);
        showUnReceiveOrder_BTN = (Button) findViewById(R.id.show_unreceive_order_btn);
    }

    @Override
    protected void initListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.create_order_btn == v.getId()) {

                    // Fixed address id and invoice type, an invoice title from resources, and
                    // empty strings for the remaining text arguments.
                    String uaddId = "217659324";
                    String invoiceType = "1";
                    String invoiceTitle = BaseApplication.getAppContext().getString(R.string.order_invoice_title);
                    String jfNo = "";
                    String redPackId = "";
                    String mode = "";
                    // Both callbacks are empty, so success and failure leave this screen
                    // unchanged.
                    OrderCreator.getOrderController().createOrder(OrderTestActivity.this, mode, jfNo, redPackId, invoiceType, invoiceTitle, uaddId, false, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object callbackParam) {
                        }

                        @Override
                        public void onFailed(VipAPIStatus apiStatus) {

                        }
                    });

                } else if (R.id.show_order_all_btn == v.getId()) {
                    order.showOrderAll(OrderTestActivity.this);
                } else if (R.id.show_unpaid_order_btn == v.getId()) {
                    order.showUnPaidOrder(OrderTestActivity.this);
                } else if (R.id.show_unreceive_order_btn == v.getId()) {
                    order.showUnReceiveOrder(OrderTestActivity.this);
                }
            }
        };
        // One listener on all four buttons keeps dispatch in a single place; a new button needs
        // both an id branch above and a registration here.
        createOrder_BTN.setOnClickListener(clickListener);
        showOrderAll_BTN.setOnClickListener(clickListener);
        showUnPaidOrder_BTN.setOnClickListener(clickListener);
        showUnReceiveOrder_BTN.setOnClickListener(clickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        order.refreshOrder(OrderTestActivity.this);
    }

    class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }
}
