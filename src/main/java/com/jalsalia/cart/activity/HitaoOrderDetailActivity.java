/*
 * Adds a delete control and a service-call control to the order detail screen. Both are revealed
 * after the base data load, according to OrderStatus checks on mOrder. When the order qualifies
 * for delete, the controller's autoCancelOrder runs before the delete control is shown.
 * deleteOrder hands deletion to the inherited controller.
 */
package com.jalsalia.cart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalsalia.cart.R;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.control.OrderController;

public class HitaoOrderDetailActivity extends OrderDetailActivity {

    View deleteView;

    View service400View;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        deleteView = findViewById(R.id.consignee_delete_btn);
        service400View = findViewById(R.id.custom_dialog_btns_mid_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base class's data setup runs first, and only then are the mOrder status checks made.
        super.initData(savedInstanceState);
        if (OrderStatus.canShowDelete(mOrder)) {
            OrderController.getInstance().autoCancelOrder(this, mOrder);
            deleteView.setVisibility(View.VISIBLE);
        }
        if (OrderStatus.canShowService400(mOrder)) {
            service400View.setVisibility(View.VISIBLE);
        }

        // The listener is set whether or not the view was made visible. It opens the dialer with a
        // fixed number filled in; ACTION_DIAL does not place the call itself.
        service400View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }

    public void deleteOrder(View view) {
        mController.deleteOrder(this);
    }
}
