/*
 * Test screen with four buttons. One places an order through OrderController with fixed sample
 * values. The others open the all, unpaid and unreceived order lists through an Order helper,
 * which initData refreshes first.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsalia.cart.Order;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.control.OrderController;

public class OrderTestActivity extends BaseActivity {
	/**
	 * A single Order helper serves every button and the refresh in initData.
	 */
	Order order = new Order();

	Button createOrder_BTN;
	Button showOrderAll_BTN;
	Button showUnPaidOrder_BTN;
	Button showUnReceiveOrder_BTN;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_test;
	}

	protected void initView(Bundle savedInstanceState) {

		createOrder_BTN = (Button) findViewById(R.id.create_order_btn);
		showOrderAll_BTN = (Button) findViewById(R.id.show_order_all_btn);
		showUnPaidOrder_BTN = (Button) findViewById(R.id.show_unpaid_order_btn);
		showUnReceiveOrder_BTN = (Button) findViewById(R.id.show_unreceive_order_btn);

	}

	protected void initListener() {
		// One listener serves all four buttons and picks the action by the clicked view's id. Ids
		// that match none do nothing.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (R.id.create_order_btn == view.getId()) {//创建订单
					//下单测试
					String address_id = "217659324";
					String pay_id = "";
					String pay_subid = "";
					String payment_way = "";// 支付方式选择
					String invoice = "发票标题";// 发票标题
					String invoice_type = "1";
					boolean coupon_apply = false;
					String coupon_id = "";
					OrderController.getInstance().createOrder(OrderTestActivity.this, payment_way, pay_id, pay_subid, invoice_type, invoice, address_id, coupon_apply, coupon_id);

				} else if (R.id.show_order_all_btn == view.getId()) {//显示所有订单
					order.showOrderAll(OrderTestActivity.this);
				} else if (R.id.show_unpaid_order_btn == view.getId()) {//显示待支付订单
					order.showUnPaidOrder(OrderTestActivity.this);
				} else if (R.id.show_unreceive_order_btn == view.getId()) {//显示待收货订单
					order.showUnReceiveOrder(OrderTestActivity.this);
				}
			}
		};
		createOrder_BTN.setOnClickListener(listener);
		showOrderAll_BTN.setOnClickListener(listener);
		showUnPaidOrder_BTN.setOnClickListener(listener);
		showUnReceiveOrder_BTN.setOnClickListener(listener);
	}

	protected void initData(Bundle savedInstanceState) {
		// Refreshes order data through the helper once, when data is initialised.
		order.refreshOrder(this);
	}

	class OrderBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	}
}
