/*
 * Adapter that shows one bank name per row, taken from a list handed in by setData. The list is
 * kept by reference, so row positions follow that list. A null list becomes an empty one, which
 * gives a count of zero.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;

import java.util.ArrayList;

/**
 * 银行列表适配器, 每行显示银行名称
 */
public class BankListAdapter extends BaseAdapter {

    protected Context mContext;

    protected ArrayList<BankListCacheBean.Bank> mList = new ArrayList<BankListCacheBean.Bank>();

    public BankListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list given, so the item positions are those of that list.
     */
    public void setData(ArrayList<BankListCacheBean.Bank> list) {
        // Replacing null with an empty list keeps getCount and getView from dereferencing null.
        mList = list == null ? new ArrayList<BankListCacheBean.Bank>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is supplied; a recycled row just gets
            // new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_card_item, parent, false);
        }
        TextView textview = (TextView) convertView.findViewById(R.id.textview);
        textview.setText(mList.get(position).bankName);
        return convertView;
    }
}
