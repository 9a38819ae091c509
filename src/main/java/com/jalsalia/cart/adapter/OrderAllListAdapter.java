/*
 * Binds Order objects into order_all_item rows showing the date, serial number, pay total, display
 * status and first product's image, recycling rows through a ViewHolder kept in the view's tag.
 * initViewData fills each row and sets a row click handler that registers the order's orderSn with
 * the OrderController singleton and then opens the order detail screen.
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

import java.util.List;

public class OrderAllListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Must be non-null once the adapter is attached, since getCount reads its size directly.
	 */
	List<Order> list;
	AQuery aq;

	public OrderAllListAdapter(Context context, List<Order> list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference only, so callers need notifyDataSetChanged afterwards to refresh the
	 * list view.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The pay type and action views of this layout are not looked up here, so the ViewHolder
		// holds only five views.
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
			// Any exception while binding is caught and printed, leaving the rest of the row as
			// the recycled view last showed it.
			if (list != null && list.size() > 0) {
				Order order = list.get(i);
				if (order != null) {
					// addTime is seconds as text and is multiplied by 1000 for milliseconds, so
					// "1500000000" gives 1500000000000.
					holder.orderTime_TV.setText(Utils.formatDate(
							Long.parseLong(order.addTime) * 1000L,
							"yyyy-MM-dd"));
					holder.orderMoney_TV.setText(mContext.getString(
							R.string.cart_money).replace("%s",
							order.amounts.getPayTotal()));
					holder.orderSN_TV.setText(order.orderSn);
					holder.orderStatus_TV.setText(OrderStatus.getDisplayStatus(order));
					if (order.productList != null
							&& order.productList.size() > 0) {
						if (aq == null) {
							// Built once from the first row with products. Later loads reuse it by
							// targeting each row's image view through id().
							aq = new AQuery(convertView);
						}
						aq.id(holder.orderProduct_IV).image(
								order.productList.get(0).productInfo.image,
								true, true);
					}
				}
				// The order is read from list.get(i) at click time, and setCurrentSn is called
				// before showOrderDetail so the controller holds this order's serial number when
				// the screen opens.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OrderController.getInstance().setCurrentSn(
								list.get(i).orderSn);
						OrderController.getInstance().showOrderDetail(
								mContext);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		TextView orderTime_TV;
		ImageView orderProduct_IV;
		TextView orderSN_TV;
		TextView orderMoney_TV;// 金额
		TextView orderStatus_TV;
	}

}
