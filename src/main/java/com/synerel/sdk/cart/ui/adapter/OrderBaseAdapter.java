/*
 * Base list adapter for orders: subclasses supply transferData to fill mContentData from the order
 * controller, and setData binds the shared parts of an order row. OrderBaseAdapter(Context) is an
 * ordinary method rather than a constructor, so subclasses must call it after construction to set
 * mContext and inflater before any row is bound. Each notify call reloads the data first and then
 * lets the list view refresh.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<Order> mContentData = new ArrayList<Order>();
    protected AQuery mAQuery;
    protected LayoutInflater inflater;
    protected TextView mAddTimeTv;
    protected TextView mPayTotalTv;
    protected TextView mStatusTv;

    abstract void transferData();

    protected OrderBaseAdapter() {
    }

    public void OrderBaseAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContentData != null ? mContentData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An empty list yields null; a non-empty list still needs i to be in range.
        return mContentData != null && mContentData.size() > 0 ? mContentData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void notifyDataSetChanged() {
        transferData();
        super.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    protected void setData(View convertView, final int i) {
        try {
            // Any exception while binding, such as an unparseable addTime or a null amounts, is
            // caught and printed, which leaves the row partly filled.
            if (mContentData != null && mContentData.size() > 0) {
                final Order order = mContentData.get(i);
                if (order != null) {

                    mAddTimeTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_add_time_tv);
                    if (mAddTimeTv != null) {
                        // The text is parsed as a long and multiplied by 1000 before formatting,
                        // so "1500" becomes 1500000.
                        String orderTime = Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd");
                        mAddTimeTv.setText(orderTime);
                    }

                    mPayTotalTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_price_tv);
                    if (mPayTotalTv != null) {

                        Utils.setTextViewText(mPayTotalTv, mContext.getString(R.string.cart_money),
                                order.amounts.payTotal);
                    }

                    mStatusTv = (TextView) ViewHolderUtil.get(convertView, R.id.order_status_tv);
                    if (mStatusTv != null) {
                        String status = OrderStatus.getDisplayOrderStatus(order);
                        mStatusTv.setText(status);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the list at click time rather than the bound order, so if the
                            // data was reloaded since binding, the click opens whatever order now
                            // sits at position i.
                            OrderCreator.getOrderController().setCurrentSn(mContentData.get(i).orderSn);
                            OrderCreator.getOrderController().enterOrderDetail(mContext);
                        }
                    });
                    if (order.productList != null && order.productList.size() > 0) {
                        // One AQuery is made from the first bound row and reused; each call
                        // targets this row's ImageView through id(), and only the first product's
                        // image is shown.
                        if (mAQuery == null) {
                            mAQuery = new AQuery(convertView);
                        }
                        mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv)).
                                image(order.productList.get(0).productInfo.image,
                                        true, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
