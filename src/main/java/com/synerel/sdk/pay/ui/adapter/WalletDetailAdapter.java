/*
 * Adapter for wallet detail rows that keeps no list of its own. Every call reads
 * Wallet.getWalletDetailItemList, so the rows follow whatever list Wallet holds at that moment,
 * and a null list counts as zero rows. Each row shows the type name, amount, target and a time to
 * the minute.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.Wallet;
import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 钱包明细适配器, 每次读取最近一次请求到的明细列表
 */
public class WalletDetailAdapter extends BaseAdapter {

    protected Context mContext;

    /**
     * Formats in the device's default time zone and locale, down to minutes, so seconds are
     * dropped.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WalletDetailAdapter(Context context) {
        mContext = context;
    }

    private List<WalletListItem> getItems() {
        return Wallet.getWalletDetailItemList();
    }

    @Override
    public int getCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_detail_item, parent, false);
        }
        // This needs a non-null list. getCount returns zero for null, so no rows are requested
        // then.
        WalletListItem item = getItems().get(position);
        ((TextView) convertView.findViewById(R.id.walletType)).setText(item.typeName);
        ((TextView) convertView.findViewById(R.id.walletMoney)).setText(item.money);
        ((TextView) convertView.findViewById(R.id.wallletTarget)).setText(item.target);
        // addTime 为秒
        ((TextView) convertView.findViewById(R.id.walletTime)).setText(sdf.format(item.addTime * 1000L));
        return convertView;
    }
}
