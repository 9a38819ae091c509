/*
 * Shows the wallet's transaction history in a list. onCreate builds a request through
 * WalletManager with the arguments 1, 8 and an empty string and sends it. The result arrives as a
 * broadcast. On code 200, the items in the shared WalletDetailCacheBean are copied into this
 * activity's list, which the inner adapter reads directly. The list and the no-data layout are
 * then swapped according to whether any items came back.
 */
package com.jalsalia.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.base.activity.NotificationActivity;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.wallet.manager.WalletManager;
import com.jalsalia.wallet.model.entity.WalletDetailCacheBean;
import com.jalsalia.wallet.model.entity.WalletListItem;
import com.jalsalia.wallet.model.request.WalletDetailRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WalletDetailActivity extends NotificationActivity implements OnClickListener {
    private ListView mWalletDetailListView;
    private WalletListAdapter mAdapter;
    /**
     * Owned by the activity and read by the adapter; it is final and is refilled in place by
     * loadWalletDetail, so the adapter always sees the same instance.
     */
    private final ArrayList<WalletListItem> items = new ArrayList<WalletListItem>();
    private LinearLayout mNoDataLayout;
    private SimpleTitleBar mTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_detail_layout);
        mTitleBar = SimpleTitleBar.from(this);
        mTitleBar.title(R.string.walletdetail).leftSide().icon(R.drawable.titlebar_back).click(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDetailActivity.this.finish();
            }
        }).build();
        mWalletDetailListView = (ListView) findViewById(R.id.wallet_detail_list);
        mNoDataLayout = (LinearLayout) findViewById(R.id.walletEmpty);
        mAdapter = new WalletListAdapter();
        mWalletDetailListView.setAdapter(mAdapter);
        // The request is built by WalletManager and sent at once; the reply comes only through the
        // action_wallet_detail_result broadcast.
        WalletDetailRequest request = WalletManager.getInstance().genWalletDetailInfoRequest(1, 8, "");
        WalletManager.getInstance().getWalletDetail(this, request);
    }

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        String action = intent.getAction();
        int code = intent.getIntExtra("pay_result_code", -1);
        String msg = intent.getStringExtra("pay_result_msg");
        if (intent.getAction().equals("action_wallet_detail_result")) {
            int result = intent.getIntExtra("pay_result_code", -1);
            // 200 means success. Any other code shows the broadcast message unless the code is
            // 90003, which stays silent.
            if (result == 200) {
                loadWalletDetail(WalletDetailCacheBean.getInstance().items);
            } else {
                if (code != 90003)
                    Toast.makeText(this, intent.getStringExtra("pay_result_msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[] { "action_wallet_detail_result" };
    }

    private void showNoDataPage() {
        mWalletDetailListView.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The cache's items are copied into the activity's own list rather than kept, so later changes
     * to the cache do not reach the adapter until the next call. A null argument is treated as
     * empty and shows the no-data layout.
     */
    private void loadWalletDetail(ArrayList<WalletListItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (this.items.isEmpty()) {
            mWalletDetailListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mWalletDetailListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
        // Must run after the list is refilled so that the ListView asks getCount and getView
        // again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private class WalletListAdapter extends BaseAdapter {
        /**
         * Pattern prints hours, minutes and seconds after the date.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int getCount() {
            // Reads the activity's shared list, so the row count follows the last loadWalletDetail
            // call.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled view; recycled rows are filled
                // again below, so no field from a previous item is left behind.
                convertView = getLayoutInflater().inflate(R.layout.wallet_detail_item, null);
            }
            TextView walletType = (TextView) convertView.findViewById(R.id.walletType);
            TextView walletMoney = (TextView) convertView.findViewById(R.id.walletMoney);
            TextView wallletTarget = (TextView) convertView.findViewById(R.id.wallletTarget);
            TextView walletTime = (TextView) convertView.findViewById(R.id.walletTime);
            WalletListItem item = items.get(position);
            walletType.setText(item.typeName);
            // The amount is shown exactly as String.valueOf prints it, with no currency symbol or
            // rounding.
            walletMoney.setText(String.valueOf(item.money));
            wallletTarget.setText(item.target);
            // addTime holds seconds and is scaled to milliseconds, for example 1700000000 becomes
            // 1700000000000. The 1000L literal makes the product a long, and the date is formatted
            // in the device's default time zone.
            walletTime.setText(sdf.format(Long.valueOf(item.addTime * 1000L)));
            return convertView;
        }
    }

}
