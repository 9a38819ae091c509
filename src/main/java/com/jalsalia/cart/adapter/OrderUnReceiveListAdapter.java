/*
 * Binds Order objects awaiting receipt into order_unreceive_item rows showing the date, pay total,
 * serial number, raw statusName and first product's image. getView recycles rows through a
 * ViewHolder stored in the view's tag, and initViewHolder fills it and wires two handlers. Both
 * handlers register the order's orderSn with the OrderController singleton first. The row click
 * then opens order detail, while the logistics button opens the logistics screen through a new
 * LogisticsController.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.LogisticsController;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.model.entity.Order;

import java.util.List;

public class OrderUnReceiveListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Must be non-null before the adapter is attached, since getCount and getItem read it
	 * directly.
	 */
	List<Order> list;
	AQuery aq;

	public OrderUnReceiveListAdapter(Context context, List<Order> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only replaces the reference, so the caller needs notifyDataSetChanged to refresh the list
	 * view.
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
			view = inflater.inflate(R.layout.order_unreceive_item, null);
			holder = new ViewHolder();
			holder.order_add_time_TV = (TextView) view
					.findViewById(R.id.order_add_time_tv);
			holder.order_price_TV = (TextView) view
					.findViewById(R.id.order_price_tv);
			holder.order_sn_TV = (TextView) view
					.findViewById(R.id.order_sn_tv);
			holder.order_status_TV = (TextView) view
					.findViewById(R.id.order_status_tv);
			holder.order_product_IV = (ImageView) view
					.findViewById(R.id.order_product_iv);
			holder.order_logistics_BTN = (Button) view
					.findViewById(R.id.order_logistics_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		initViewHolder(view, holder, i);
		return view;
	}

	private void initViewHolder(View view, ViewHolder holder, final int i) {
		// Out-of-range positions and null orders are skipped, so a recycled row keeps its old
		// content and listeners.
		if (list.size() > i && list.get(i) != null) {
			Order order = list.get(i);
			// No try block guards this, so a non-numeric addTime throws from getView. The value is
			// in seconds, so "1500000000" becomes 1500000000000 ms.
			holder.order_add_time_TV.setText(Utils.formatDate(
					Long.parseLong(order.addTime) * 1000L, "yyyy-MM-dd"));
			holder.order_price_TV.setText(mContext.getString(
					R.string.cart_money).replace("%s",
					order.amounts.getPayTotal()));
			holder.order_sn_TV.setText(order.orderSn);
			// Shows statusName as given, rather than deriving a label through OrderStatus as the
			// all-orders adapters do.
			holder.order_status_TV.setText(order.statusName);
			if (order.productList != null && order.productList.size() > 0) {
				// Built once from the first row with products and reused through id() for each
				// later row's image view.
				if (aq == null) {
					aq = new AQuery(view);
				}
				aq.id(holder.order_product_IV).image(
						order.productList.get(0).productInfo.image, true, true);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderController.getInstance().setCurrentSn(
							list.get(i).orderSn);
					OrderController.getInstance().showOrderDetail(mContext);
				}
			});
			holder.order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The controller's current orderSn is set before showLogistics, so that screen
					// opens with this order registered.
					OrderController.getInstance().setCurrentSn(list.get(i).orderSn);
					LogisticsController logisticsController = new LogisticsController();
					logisticsController.showLogistics(mContext);
				}
			});
		}
	}

	private class ViewHolder {
		public TextView order_add_time_TV;
		public TextView order_price_TV;
		public TextView order_sn_TV;
		public TextView order_status_TV;
		public ImageView order_product_IV;
		public Button order_logistics_BTN;
	}

}
