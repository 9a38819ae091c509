/*
 * Customizes each order row after the SDK's setData by choosing one button state. Payable orders
 * show the pay button and a countdown. Orders that are not canceled, unpaid, returned or deleted
 * show the logistics button. Returned, undeleted orders show return details, and all others show
 * no button. Each click handler sets the order's sn on the order controller before opening the
 * screen, because that screen reads the current order from there.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.adapter.OrderAllListAdapter;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class HitaoOrderAllListAdapter extends OrderAllListAdapter{

	protected TimeTickerView orderTimeTickerView;
	public HitaoOrderAllListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View initView(View contentView) {
		return inflater.inflate(R.layout.hitao_order_all_item, null);
	}
	
	@Override
	protected void setData(final View convertView,final int i) {
		super.setData(convertView,i);
		Order order = null;
		// With no data, order stays null, so the type text is cleared and both buttons are hidden.
		if (mContentData!=null&&mContentData.size() > 0) {
			order = (Order) mContentData.get(i);
		}
		TextView orderType_TV = (TextView)convertView. findViewById(R.id.order_type);
		final View payNow_V1 = convertView.findViewById(R.id.submit_button1);
		final View payNow_V2 = convertView.findViewById(R.id.submit_button2);
		if (order != null && !Utils.isNull(order.payTypeName)) {
			orderType_TV.setText(order.payTypeName);
		} else {
			orderType_TV.setText("");
		}
		// Payability is tested first, so a payable order never reaches the logistics or returns
		// branches.
		if (order != null&&OrderStatus.canShowPay(order)) {
			payNow_V1.setVisibility(View.GONE);
			payNow_V2.setVisibility(View.VISIBLE);
			final String sn = order.orderSn;
			orderTimeTickerView = ViewHolderUtil.<TimeTickerView>get(convertView, R.id.order_time_ticker_tv);
			// 设置定时器应该显示
			orderTimeTickerView.setVisibility(View.VISIBLE);
			// The countdown starts from the order's hourglass value parsed as a long; when it
			// ends, orders are refreshed so the expired order updates.
			orderTimeTickerView.start(Long.parseLong(order.getHourglass()));
			orderTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					com.synerel.sdk.order.Order.refreshOrder(convertView.getContext());
				}
			});
			payNow_V2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment needs the current order in a one-item pay list: the sn picks the
					// order, which is then fetched and wrapped before the pay screen opens.
					OrderCreator.getOrderController().setCurrentSn(sn);
					List<Order> list = new ArrayList<Order>();
					list.add(OrderCreator.getOrderController().getCurrentOrder());
					OrderCreator.getOrderController().setCurrentPayOrders(list);
					OrderCreator.getOrderController().showOrderPay(mContext);
				}
			});
		} else if (order != null&&!(OrderStatus.isCanceled(order))
				&&!(OrderStatus.isUnPaid(order))&&!(OrderStatus.isReturned(order))
				&& !(OrderStatus.isDeleted(order))) {
			payNow_V1.setVisibility(View.VISIBLE);
			payNow_V2.setVisibility(View.GONE);
			((TextView) ViewHolderUtil.get(convertView, R.id.order_bt1)).setText("查看物流");
			payNow_V1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sn is read from mContentData at click time, by the row index captured at
					// bind time.
					OrderCreator.getOrderController().setCurrentSn(mContentData.get(i).orderSn);
					LogisticsCreator.getLogisticsController().showLogistics(mContext);
				}
			});
		}else if(order != null &&OrderStatus.isReturned(order)
				&& !(OrderStatus.isDeleted(order))){
			payNow_V1.setVisibility(View.VISIBLE);
			payNow_V2.setVisibility(View.GONE);
			((TextView) ViewHolderUtil.get(convertView, R.id.order_bt1)).setText("退货详情");
			payNow_V1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 启动退货详情
					OrderCreator.getOrderController().setCurrentSn(mContentData.get(i).orderSn);
					ReturnCreator.getReturnFlow().showReturnInfo(mContext);
				}
			});
		} else {
			// Hiding both buttons here keeps a recycled row from showing the previous order's
			// action.
			payNow_V1.setVisibility(View.GONE);
			payNow_V2.setVisibility(View.GONE);
		}
	}
}
