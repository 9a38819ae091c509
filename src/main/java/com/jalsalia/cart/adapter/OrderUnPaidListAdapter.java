/*
 * Binds unpaid Order objects into order_unpaid_item rows showing the date, pay type name, pay
 * total, a countdown ticker and the first product's image, with a pay control in each row. getView
 * recycles rows through a ViewHolder stored in the tag, and initViewHolder fills it. Tapping the
 * row registers the order's orderSn with the OrderController singleton and opens the detail
 * screen. Tapping the pay control registers it, wraps the controller's current order in a
 * one-element pay list and opens the pay screen.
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
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.views.TimeTickerView;

import java.util.ArrayList;
import java.util.List;

public class OrderUnPaidListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	/**
	 * getCount reads its size directly, so it must be set before the adapter is attached.
	 */
	List<Order> list;
	AQuery aq;

	public OrderUnPaidListAdapter(Context context, List<Order> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the reference only, so notifyDataSetChanged must be called afterwards to redraw.
	 */
	public void setList(List<Order> list) {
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
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.order_unpaid_item, null);
			holder = new ViewHolder();
			holder.order_add_time_TV = (TextView) view
					.findViewById(R.id.order_add_time_tv);
			holder.order_pay_type_TV = (TextView) view
					.findViewById(R.id.order_pay_type_tv);
			holder.order_price_TV = (TextView) view
					.findViewById(R.id.order_price_tv);
			holder.order_product_IV = (ImageView) view
					.findViewById(R.id.order_product_iv);
			holder.orderTimeTicker_TV = (TimeTickerView) view
					.findViewById(R.id.order_time_ticker_tv);
			// Kept as a plain View because only its click is used.
			holder.order_pay_commit_v = view.findViewById(R.id.pay_commit_ll);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		initViewHolder(view, holder, i);
		return view;
	}

	private void initViewHolder(View view, ViewHolder holder, final int i) {
		// Out-of-range positions and null orders are skipped, which leaves a recycled view with
		// its previous content and listeners.
		if (list.size() > i && list.get(i) != null) {
			Order order = list.get(i);
			// Nothing here catches exceptions, so a non-numeric addTime or hourglass throws out of
			// getView. addTime is in seconds and is multiplied by 1000 for milliseconds.
			holder.order_add_time_TV.setText(Utils.formatDate(
					Long.parseLong(order.addTime) * 1000L, "yyyy-MM-dd"));
			holder.order_pay_type_TV.setText(order.getDecoratedPayTypeName());
			holder.order_price_TV.setText(mContext.getString(R.string.cart_money).replace("%s", order.amounts.getPayTotal()));
			// The ticker is restarted on every bind with the parsed hourglass value and the
			// orderSn.
			holder.orderTimeTicker_TV.start(Long.parseLong(order.getHourglass()), 1, order.orderSn);
			if (order.productList != null && order.productList.size() > 0) {
				// Built from the first row that has products. Later rows reuse it by pointing id()
				// at their own image view.
				if (aq == null) {
					aq = new AQuery(view);
				}
				aq.id(holder.order_product_IV).image(
						order.productList.get(0).productInfo.image, true, true);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderController.getInstance().setCurrentSn(list.get(i).orderSn);
					OrderController.getInstance().showOrderDetail(mContext);
				}
			});
			
			holder.order_pay_commit_v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setCurrentSn runs before getCurrentOrder is read, so the pay list is built
					// after this order's serial number is registered.
					OrderController.getInstance().setCurrentSn(list.get(i).orderSn);
					List<Order> currentPayOrders = new ArrayList<Order>();
					currentPayOrders.add(OrderController.getInstance().getCurrentOrder());
					OrderController.getInstance().setCurrentPayOrders(currentPayOrders);
					OrderController.getInstance().showOrderPay(mContext);
				}
			});
		}
	}

	private class ViewHolder {
		public TextView order_add_time_TV;
		public TextView order_pay_type_TV;
		public TextView order_price_TV;
		public ImageView order_product_IV;
		public TimeTickerView orderTimeTicker_TV;
		public View order_pay_commit_v;
	}

}
