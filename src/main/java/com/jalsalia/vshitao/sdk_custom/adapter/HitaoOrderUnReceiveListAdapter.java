/*
 * Swaps the base not-yet-received order list's row layout for a custom one and leaves all row
 * binding to the base adapter.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.cart.ui.adapter.OrderUnReceiveListAdapter;
import com.jalsalia.vshitao.R;

public class HitaoOrderUnReceiveListAdapter extends OrderUnReceiveListAdapter {

    public HitaoOrderUnReceiveListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(View convertView) {
        // A new row is inflated without a parent each time, and convertView is not reused.
        return inflater.inflate(R.layout.hitao_order_unreceive_item, null);
    }
}
