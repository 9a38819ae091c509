/*
 * Unreceived-order detail screen. After the base data load it sends two independent requests keyed
 * by mOrder.orderSn: the ID-number status for the consignee, and the tax and postage text. Each
 * request fills its TextView on success, while a failure leaves the view as it was. The screen
 * also reveals a service-call control when OrderStatus allows it, and that control opens the
 * dialer.
 */
package com.jalsalia.cart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.cart.R;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.model.entity.TaxPostageInfo;

public class HitaoOrderUnReceiveDetailActivity extends OrderUnReceiveDetailActivity {

    private TextView order_id_card_number_TV;
    private TextView order_tax_postage_tv;

    private View service400View;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        order_id_card_number_TV = (TextView) findViewById(R.id.id_card_number_tv);
        order_tax_postage_tv = (TextView) findViewById(R.id.order_tax_postage_tv);
        service400View = findViewById(R.id.custom_dialog_btns_mid_layout);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // It is statusMsg, not statusCode, that is shown as the ID-number text. The failure
        // callback is empty.
        HitaoAPIManager.getInstance().requestIdNumber(this, mOrder.userAddress.getConsignee(), mOrder.orderSn, new HitaoAPIManager.VerifyIdCardStatusCallBack() {
            @Override
            public void onVerifySuccess(int statusCode, String statusMsg) {
                order_id_card_number_TV.setText(statusMsg);
            }

            @Override
            public void onVerifyFailed(int errorCode, String errMsg) {

            }
        });

        // This overload takes the activity, not a session user, so unlike the unpaid screen there
        // is no login check here. A failure is only logged.
        HitaoAPIManager.getInstance().requestTaxPostage(this, mOrder.orderSn, new HitaoAPIManager.LoadTaxPostageInfoListener() {
            @Override
            public void onLoadTaxPostageInfoSuccess(TaxPostageInfo info) {
                Log.d("aaa request tax", info.getTaxPostage());
                order_tax_postage_tv.setText(info.getTaxPostage());
            }

            @Override
            public void onLoadTaxPostageInfoFailed(int errorCode, String errMsg) {
                Log.e("aaa request tax", errMsg);
            }
        });

        if (OrderStatus.canShowService400(mOrder)) {
            service400View.setVisibility(View.VISIBLE);
        }

        // The listener is set whether or not the view is visible. ACTION_DIAL only fills in the
        // dialer with a fixed number.
        service400View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
    }
}
