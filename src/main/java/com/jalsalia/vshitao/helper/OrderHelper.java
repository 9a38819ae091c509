/*
 * Relays order-count updates from local broadcasts to registered listeners. The single instance is
 * created on the first getInstance call, and its constructor registers a receiver for
 * Order.REQ_ORDERS_ACTION. freshOrderInfo asks Order to refresh. When that action arrives, the
 * unpaid and unreceived counts are read from Order and passed to every IOrderEvent.
 */
package com.jalsalia.vshitao.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.Order;
import com.synerel.vUtils.LogUtils;

import java.util.ArrayList;

public class OrderHelper {
	static OrderHelper instance;
	MMOrderReceiver receiver;
	/**
	 * Listeners are called in registration order, and a listener added twice is called twice.
	 */
	ArrayList<IOrderEvent> listeners = new ArrayList<OrderHelper.IOrderEvent>();

	public interface IOrderEvent {
		public void onOrderNumberChange(int unPaid, int unReceive,int unComment);
	}

	private OrderHelper() {
		receiver = new MMOrderReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Order.REQ_ORDERS_ACTION);
		LocalBroadcasts.registerLocalReceiver(receiver, myIntentFilter);
	}

	public static OrderHelper getInstance() {
		if (instance == null)
			instance = new OrderHelper();
		return instance;
	}

	public void freshOrderInfo(Context c) {
		LogUtils.debug("do refresh order info");
		Order.refreshOrder(c);
	}

	public void clear() {
		Order.resetOrder();
	}

	public void registerListener(IOrderEvent listener) {
		listeners.add(listener);
	}

	public void unregisterListener(IOrderEvent listener) {
		listeners.remove(listener);
	}

	class MMOrderReceiver extends BroadcastReceiver  {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.info("get MMCARt broadcast info = " + action);
			if (action == Order.REQ_ORDERS_ACTION) {
				new Order();
				int unpaid = Order.getUnPaidNumber();
				int confirm = Order.getUnReceiverNumber();
				for (IOrderEvent event : listeners) {
					// The comment count is not read here and is passed as -1. Listeners must not
					// register or unregister inside this callback, because the loop iterates the
					// list directly.
					event.onOrderNumberChange(unpaid, confirm, -1);
				}
			} else {
				LogUtils.error("unhandle msg " + action);
			}
		}
	}

}
