/*
 * Binds a list of Order objects into order_all_item rows that show the date, serial number, pay
 * total, pay type, display status and first product's image, plus a pay action shown only when
 * OrderStatus allows it. getView inflates or recycles a row and caches its child views in a
 * ViewHolder kept in the view's tag. initViewData then fills the row and attaches click handlers.
 * Both handlers register the order's orderSn with the shared OrderController singleton before
 * asking it to open the detail or pay screen.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.model.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class HitaoOrderAllListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * The rows' data source. getCount and getItem read it directly, so it must be non-null before
	 * the adapter is attached to a list view.
	 */
	List<Order> list;
	/**
	 * Created lazily from the first row that has products, then reused for later image loads by
	 * pointing id() at each row's image view.
	 */
	AQuery aq;

	public HitaoOrderAllListAdapter(Context context, List<Order> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged for the list view to
	 * redraw with the new data.
	 */
	public void setDataList(List<Order> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder stored as the tag; recycled rows then skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_item, null);
			holder.orderTime_TV = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			holder.orderProduct_IV = (ImageView) convertView
					.findViewById(R.id.order_product_iv);
			holder.orderSN_TV = (TextView) convertView
					.findViewById(R.id.order_sn_tv);
			holder.orderMoney_TV = (TextView) convertView
					.findViewById(R.id.order_money_tv);
			holder.orderStatus_TV = (TextView) convertView
					.findViewById(R.id.order_status_tv);
			holder.orderPayType_TV = (TextView) convertView
					.findViewById(R.id.order_type);
			holder.orderAction_TV = (TextView) convertView
					.findViewById(R.id.submit_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initViewData(convertView, holder, position);
		return convertView;
	}

	private void initViewData(View convertView, ViewHolder holder,
			final int i) {
		try {
			// Exceptions in this block, such as a NumberFormatException from addTime, are caught
			// and printed. Filling stops at the failing field, and the rest of the row keeps what
			// the recycled view showed before.
			if (list != null && list.size() > 0) {
				Order order = list.get(i);
				if (order != null) {
					// addTime holds seconds as text, and multiplying by 1000 gives the
					// milliseconds formatDate takes; for example "1500000000" becomes
					// 1500000000000.
					holder.orderTime_TV.setText(Utils.formatDate(
							Long.parseLong(order.addTime) * 1000L,
							"yyyy-MM-dd"));
					// The cart_money string is used as a template whose %s is replaced by the pay
					// total.
					holder.orderMoney_TV.setText(mContext.getString(
							R.string.cart_money).replace("%s",
							order.amounts.getPayTotal()));
					holder.orderSN_TV.setText(order.orderSn);
					holder.orderPayType_TV.setText(order.getDecoratedPayTypeName());
					holder.orderStatus_TV.setText(OrderStatus.getDisplayStatus(order));
					
					// INVISIBLE rather than GONE keeps the button's space, so rows with and
					// without the pay action have the same layout.
					holder.orderAction_TV.setVisibility(OrderStatus.canShowPay(order) ? View.VISIBLE : View.INVISIBLE);
					
					if (order.productList != null
							&& order.productList.size() > 0) {
						if (aq == null) {
							aq = new AQuery(convertView);
						}
						aq.id(holder.orderProduct_IV).image(
								order.productList.get(0).productInfo.image,
								true, true);
					}
				}
				// The listener looks up list.get(i) at click time rather than holding the order,
				// so it uses whatever list is current when the row is tapped.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OrderController.getInstance().setCurrentSn(
								list.get(i).orderSn);
						gotToOrderDetail();
					}
				});
				
				holder.orderAction_TV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OrderController.getInstance().setCurrentSn(
								list.get(i).orderSn);
						payOrder();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the controller's current order, whose orderSn the click handler set just before, in a
	 * one-element list as the orders to pay, then opens the pay screen.
	 */
	private void payOrder() {
		List<Order> currentPayOrders = new ArrayList<Order>();
		currentPayOrders.add(OrderController.getInstance().getCurrentOrder());
		OrderController.getInstance().setCurrentPayOrders(currentPayOrders);
		OrderController.getInstance().showOrderPay(mContext);
	}
	
	private void gotToOrderDetail() {

		OrderController.getInstance().showOrderDetail(mContext);
	}

	private class ViewHolder {
		TextView orderTime_TV;
		ImageView orderProduct_IV;
		TextView orderSN_TV;
		TextView orderMoney_TV;// 金额
		TextView orderStatus_TV;
		TextView orderPayType_TV;
		TextView orderAction_TV;// 支付
	}

}
