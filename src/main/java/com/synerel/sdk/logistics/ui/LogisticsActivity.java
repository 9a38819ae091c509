/*
 * Shows one order's number, dates and delivery hint together with its logistics timeline. initView
 * finds the views and registers a receiver for both request outcomes. initData takes the current
 * order and starts the request, and the receiver passes each outcome to setData. The receiver is
 * unregistered in onDestroy.
 */
package com.synerel.sdk.logistics.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsManager;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

public class LogisticsActivity extends BaseActivity {

	TextView orderSn_TV, orderAddTime_TV, orderDeliveryTime_TV, orderLogisticsSn_TV, orderLogisticsPhone_TV, orderLogisticsWeb_TV;
	ListView orderLogistics_LV;

	LogisticsListAdapater adapter;

	protected LogisticsController controller;

	/**
	 * Set in initData from the order controller; setData reads it, so every broadcast handled here
	 * shows this order.
	 */
	protected Order order = null;
	Logistics logistics = null;
	/**
	 * An inner class, so it reaches the activity's controller and order fields when a broadcast
	 * arrives.
	 */
	LogisticsReceiver receiver = new LogisticsReceiver();

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_logistics_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
		orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
		orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);
		orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);

		orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
		orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
		orderLogisticsWeb_TV = (TextView) findViewById(R.id.order_logistics_web_tv);

		// The failure action is registered too, so a failed request still ends in setData (without
		// a timeline).
		LocalBroadcasts.registerLocalReceiver(receiver, LogisticsManager.REQ_LOGISTICS_ACTION, LogisticsManager.REQ_LOGISTICS_FAIL_ACTION);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected String getStatisticsPageName() {
		// Page name reported for statistics.
		return "order_detail_freight";
	}

	/**
	 * Requests the logistics of the current order; without one nothing is requested.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		controller = new LogisticsController();
		order = OrderCreator.getOrderController().getCurrentOrder();
		if (order != null) {
			controller.requestLogistics(this, order.orderSn);
		}
	}

	/**
	 * Order fields are shown on every call, but the timeline list is bound once: later calls only
	 * refresh the adapter, so a new logistics object is not rebound. A null logistics shows only
	 * the order fields.
	 */
	public void setData(Order order, Logistics logistics) {
		orderSn_TV.setText(order.orderSn);
		// addTime holds seconds as a decimal string, so it is parsed as a long and scaled to
		// milliseconds; 1700000000 times 1000 would overflow an int but fits in a long.
		orderAddTime_TV.setText(Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd"));
		orderDeliveryTime_TV.setText(order.userAddress.getTransportDayHintText());
		if (logistics == null) return;
		if (adapter == null) {
			// The cast requires the creator to return a LogisticsListAdapater for this adapter
			// type.
			adapter = (LogisticsListAdapater) CartAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
			adapter.setList(logistics.timeline);
			orderLogistics_LV.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the receiver keeps broadcasts from reaching setData after the activity is
		// destroyed.
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}

	class LogisticsReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (LogisticsManager.REQ_LOGISTICS_ACTION.equals(action)) {
				// Reads the entry the manager kept from the successful reply.
				logistics = controller.getLogistics();
				setData(order, logistics);
			}

			if (LogisticsManager.REQ_LOGISTICS_FAIL_ACTION.equals(action)) {
				// A failure still fills in the order fields and leaves the timeline as it was.
				setData(order, null);
			}
		}
	}

}
