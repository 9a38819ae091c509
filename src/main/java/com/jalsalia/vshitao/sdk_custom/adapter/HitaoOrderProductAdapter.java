/*
 * Builds the product rows of an order. It fills name, bracketed brand, size, price, quantity and
 * image from each SizeInfo. A tap on the row opens that product's detail, and the returned-goods
 * label shows only when that text is not empty.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.jalsalia.vshitao.R;

public class HitaoOrderProductAdapter extends OrderProductAdapter{


	public HitaoOrderProductAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A new view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		View view = inflater.inflate(R.layout.hitao_order_product_item, null);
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
		TextView order_product_hasback_TV = (TextView) view
				.findViewById(R.id.order_product_hasback);
		if (list != null && list.size() > i) {
			final SizeInfo sizeInfo = list.get(i);
			// Without productInfo the row keeps the layout's default content and no click
			// listener, but the returned-goods label is still set.
			if (sizeInfo.productInfo != null) {
				orderProductName_TV.setText(sizeInfo.productInfo.name);
				orderProductBrand_TV.setText("["+sizeInfo.productInfo.brandName+"]");
				orderProductSize_TV.setText(sizeInfo.productInfo.sizeName);
				// The price string replaces the literal "%s" in the cart_money string instead of
				// being passed to String.format.
				orderProductPrice_TV.setText(mContext.getString(R.string.cart_money).replace("%s", sizeInfo.productInfo.jalsaliaPrice));
				orderProductNum_TV.setText(sizeInfo.num);
				// aq is created once, from the first row's view, and then shared by all rows.
				if (aq == null) {
		            aq = new AQuery(view);
		        }
		        ((AQuery)aq.id(orderProduct_IV)).image(sizeInfo.productInfo.image, true, true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CartSupport.showProductDetail(mContext, sizeInfo.productId);
					}
				});
			}
			// TextUtils.isEmpty treats null and "" alike, so both hide the label.
			if (TextUtils.isEmpty(sizeInfo.returnedGood)) {
				order_product_hasback_TV.setVisibility(View.GONE);
			} else {
				order_product_hasback_TV.setText(sizeInfo.returnedGood);
				order_product_hasback_TV.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
