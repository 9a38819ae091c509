/*
 * Builds one row per SizeInfo from the order_product_item layout, showing the product name,
 * bracketed brand, size, price, quantity and image, and opens the product detail screen on click.
 * getView inflates a fresh view on every call without recycling. It fills the view only when the
 * position is in range and the item has productInfo.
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
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.model.entity.cart.SizeInfo;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	List<SizeInfo> list;
	AQuery aq;

	public OrderProductAdapter(List<SizeInfo> list, Context context) {
		this.list = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates the layout and looks up all six views
		// again.
		View view = inflater.inflate(R.layout.order_product_item, null);
		ImageView orderProduct_IV = (ImageView) view
				.findViewById(R.id.order_product_iv);
		TextView orderProductName_TV = (TextView) view
				.findViewById(R.id.order_product_name_tv);
		TextView orderProductBrand_TV = (TextView) view
				.findViewById(R.id.order_product_brand_tv);
		TextView orderProductSize_TV = (TextView) view
				.findViewById(R.id.order_product_size_tv);
		TextView orderProductPrice_TV = (TextView) view
				.findViewById(R.id.order_product_price_tv);
		TextView orderProductNum_TV = (TextView) view
				.findViewById(R.id.order_product_num_tv);
		// A null list or an out-of-range position returns the empty inflated row.
		if (list != null && list.size() > i) {
			final SizeInfo sizeInfo = list.get(i);
			// Without productInfo the row stays blank and gets no click listener.
			if (sizeInfo.productInfo != null) {
				orderProductName_TV.setText(sizeInfo.productInfo.name);
				// The brand is wrapped in brackets, so "X" shows as "[X]".
				orderProductBrand_TV.setText("["
						+ sizeInfo.productInfo.brandName + "]");
				orderProductSize_TV
						.setText(sizeInfo.productInfo.sizeName);
				// cart_money is a template whose %s is replaced by the jalsaliaPrice string.
				orderProductPrice_TV.setText(mContext.getString(
						R.string.cart_money).replace("%s",
						sizeInfo.productInfo.jalsaliaPrice));
				orderProductNum_TV.setText(sizeInfo.num);
				// The AQuery is built once from the context. Later calls reuse it through id().
				if (aq == null) {
					aq = new AQuery(mContext);
				}
				aq.id(orderProduct_IV).image(sizeInfo.productInfo.image, true,
						true);
				// sizeInfo is captured as final here, so the click opens the product bound at bind
				// time, not whatever sits at position i later.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CartSupport.showProductDetail(mContext,
								sizeInfo.productId);
					}
				});
			}
		}
		return view;
	}

	private void initView(View view) {

	}

}
