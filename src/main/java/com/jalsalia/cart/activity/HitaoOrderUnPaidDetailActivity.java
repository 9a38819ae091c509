/*
 * Unpaid-order detail screen. On top of the base unpaid view it wires back, pay and cancel
 * actions. Once the session reports a logged-in user, it fetches the order's tax and postage text
 * into a TextView. Paying puts the controller's current order alone into the pay list and opens
 * the pay screen. Cancelling asks for confirmation and then hands off to CancelOrderHelper.
 */
package com.jalsalia.cart.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.CancelOrderHelper;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.model.entity.TaxPostageInfo;

import java.util.ArrayList;
import java.util.List;

public class HitaoOrderUnPaidDetailActivity extends OrderUnPaidDetailActivity {

    private TextView order_tax_postage_tv;

    /**
     * Does not call super.initListener. The title bar's back action, its right side and the pay
     * panel are each routed to either finish-then-back or payCommit, and the pay panel is forced
     * visible.
     */
    @Override
    protected void initListener() {
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only marks the activity to close, so back() still runs on this instance
                // afterwards.
                finish();
                back();
            }
        }).build();

        mSimpleTitleBar.rightSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCommit(v);
            }
        });

        pay_commit_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCommit(v);

            }
        });

        order_pay_panel_LL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.price_table);
        order_tax_postage_tv = (TextView) findViewById(R.id.order_tax_postage_tv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Tax and postage are requested only for a logged-in session; otherwise the text view
        // keeps its layout value. mOrder.orderSn is read inside the callback, after super.initData
        // has run.
        Session.getSession(this, new SessionCallback<UserEntity>() {
            @Override
            public void callback(UserEntity userEntity) {
                if (userEntity.isLogin()) {
                    HitaoAPIManager.getInstance().requestTaxPostage(userEntity, mOrder.orderSn,
                            new HitaoAPIManager.LoadTaxPostageInfoListener() {
                                // On success the returned text is written as is. On failure the
                                // error is only logged and the view stays unchanged.
                                @Override
                                public void onLoadTaxPostageInfoSuccess(TaxPostageInfo info) {
                                    Log.d("aaa", info.getTaxPostage());
                                    order_tax_postage_tv.setText(info.getTaxPostage());
                                }

                                @Override
                                public void onLoadTaxPostageInfoFailed(int errorCode, String errMsg) {
                                    Log.d("aaa failed", errMsg);
                                }

                            }, HitaoOrderUnPaidDetailActivity.this);
                }
            }
        });
    }

    public void goHome(View view) {
        CartSupport.goHome(this);
    }

    @Override
    public void payCommit(View view) {

        // Builds a one-element list from the controller's current order, not from mOrder. The list
        // is stored on the controller before showOrderPay is called.
        List<Order> list = new ArrayList<Order>();
        list.add(OrderController.getInstance().getCurrentOrder());
        OrderController.getInstance().setCurrentPayOrders(list);
        OrderController.getInstance().showOrderPay(this);
    }

    @Override
    public void cancelOrder(View view) {
        // Confirmation dialog. The right button's handler is empty, and the left one cancels the
        // order through CancelOrderHelper with this activity.
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.text("订单取消后不能恢复，你确定要取消此订单吗？");
        dialog.rightBtn("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.leftBtn("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CancelOrderHelper.getInstance().cancelOrder(HitaoOrderUnPaidDetailActivity.this);
            }
        }).build().show();
    }
}
