/*
 * Shows the products of an order, one row per SizeInfo, with name, brand, size, price, quantity,
 * an image and an optional return tag; tapping a row opens that product's detail through
 * CartSupport. setList must be given a non-null list before the adapter is attached, since
 * getCount and getItem use it without checks.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    public List<SizeInfo> list;
    public LayoutInflater inflater;
    public AQuery aq;
    public Context mContext;

    public OrderProductAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    protected int provideLayoutResId() {
        return R.layout.order_product_item;
    }

    /**
     * Stores the caller's list reference; callers must notify the list view themselves after
     * changing it.
     */
    public void setList(List<SizeInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so no recycled view
        // carries state from another position.
        View view = inflater.inflate(provideLayoutResId(), null);

        ImageView orderProduct_IV = (ImageView) view.findViewById(R.id.order_product_iv);
        TextView orderProductName_TV = (TextView) view.findViewById(R.id.order_product_name_tv);
        TextView orderProductBrand_TV = (TextView) view.findViewById(R.id.order_product_brand_tv);
        TextView orderProductSize_TV = (TextView) view.findViewById(R.id.order_product_size_tv);
        TextView orderProductPrice_TV = (TextView) view.findViewById(R.id.order_product_price_tv);
        TextView orderProductNum_TV = (TextView) view.findViewById(R.id.order_product_num_tv);
        TextView return_tag_tv = (TextView) view.findViewById(R.id.return_tag_tv);

        // This check leaves the row with the layout's default content when i is past the end or
        // productInfo is null.
        if (list != null && list.size() > i) {
            final SizeInfo sizeInfo = list.get(i);
            if (sizeInfo.productInfo != null) {
                orderProductName_TV.setText(sizeInfo.productInfo.name);
                orderProductBrand_TV.setText("[" + sizeInfo.productInfo.brandName + "]");
                orderProductSize_TV.setText(sizeInfo.productInfo.sizeName);
                // The money string's %s placeholder is replaced with the price text.
                orderProductPrice_TV.setText(mContext.getString(R.string.cart_money).replace("%s", sizeInfo.productInfo.jalsaliaPrice));
                orderProductNum_TV.setText(sizeInfo.num);

                if (aq == null) {
                    // Built from the freshly inflated view; images are then set
                    // through id() with the freshly inflated ImageView.
                    aq = new AQuery(view);
                }

                aq.id(orderProduct_IV).image(sizeInfo.productInfo.image, true, true);

                // The listener captures this row's SizeInfo, so the product id is fixed at bind
                // time.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CartSupport.showProductDetail(mContext, sizeInfo.productId);
                    }
                });

                // Both branches set visibility and text, so every row states the tag explicitly.
                if (sizeInfo.showReturnState()) {
                    return_tag_tv.setVisibility(View.VISIBLE);
                    return_tag_tv.setText(sizeInfo.returnedGood);
                } else {
                    return_tag_tv.setVisibility(View.GONE);
                    return_tag_tv.setText(null);
                }
            }
        }
        return view;
    }

    private void initView(View view) {

    }
}
