/*
 * Shows one unpaid order taken from the shared OrderController and lets the user pay for it or
 * cancel it. initView binds the views, builds the title bar and registers a local receiver for the
 * detail, cancel and time-expire actions. initData renders the controller's current order through
 * setData and then calls requestOrderDetail. The receiver redraws on ORDER_DETAIL_ACTION, and
 * closes the screen after a successful cancel or when this order's countdown expires. Both pay
 * entry points hand the current order to the controller as a one-item pay list.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ToastUtils;
import com.synerel.base.utils.VSLog;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CancelOrderHelper;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.OrderProductAdapter;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.views.TimeTickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付订单详情
 */
public class OrderUnPaidDetailActivity extends BaseActivity {

    TextView order_sn_TV;
    TextView order_time_TV;
    TextView order_pay_type_TV;
    TextView order_status_TV;
    TextView order_consignee_TV;
    TextView order_mobile_TV;

    TextView order_id_card_number_TV;

    TextView order_address_TV;
    TextView order_invoice_TV;
    TableRow order_invoice_panel_TR;
    TextView order_receive_time_TV;
    TextView order_product_total_TV;
    TextView order_wallet_money_TV;
    TextView order_favourable_money_TV;
    TextView order_pay_total_TV;
    TextView order_shipping_fee_TV;
    TextView order_coupon_total_TV;
    LinearLayout order_pay_panel_LL;

    LinearLayout order_product_custom_LL;
    LinearLayout pay_commit_LL;

    TimeTickerView orderTimeTicker_TV;

    TextView orderPanelTotal_TV;
    TextView orderPanelFreight_TV;

    OrderController mController;

    /**
     * Snapshot of the controller's current order, replaced on every setData call; the receiver
     * reads the controller directly rather than this field.
     */
    Order mOrder;
    protected SimpleTitleBar mSimpleTitleBar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        order_sn_TV = (TextView) findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) findViewById(R.id.order_status_tv);
        order_consignee_TV = (TextView) findViewById(R.id.order_consignee_tv);
        order_id_card_number_TV = (TextView) findViewById(R.id.id_card_number_tv);
        order_mobile_TV = (TextView) findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) findViewById(R.id.order_invoice_tv);
        order_invoice_panel_TR = (TableRow) findViewById(R.id.order_invoice_panel_tr);

        order_receive_time_TV = (TextView) findViewById(R.id.order_receive_time_tv);
        order_product_total_TV = (TextView) findViewById(R.id.order_product_total_tv);
        order_wallet_money_TV = (TextView) findViewById(R.id.order_wallet_money_tv);
        order_favourable_money_TV = (TextView) findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) findViewById(R.id.order_pay_total_tv);
        order_shipping_fee_TV = (TextView) findViewById(R.id.order_shipping_fee_tv);
        order_coupon_total_TV = (TextView) findViewById(R.id.order_coupon_total_tv);

        // Left side gets a back icon and right side a text button; their click listeners are
        // attached in initListener, which relies on this field being set here.
        mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title("订单详情").leftSide().icon(R.drawable.titlebar_back)
                .build().rightSide().text("立即支付").build();

        order_pay_panel_LL = (LinearLayout) findViewById(R.id.order_pay_panel_ll);
        order_product_custom_LL = (LinearLayout) findViewById(R.id.order_product_custom_ll);

        orderPanelTotal_TV = (TextView) findViewById(R.id.order_panel_total_tv);
        orderPanelFreight_TV = (TextView) findViewById(R.id.order_panel_freight_tv);

        orderTimeTicker_TV = (TimeTickerView) findViewById(R.id.order_time_ticker_tv);
        pay_commit_LL = (LinearLayout) findViewById(R.id.pay_commit_ll);
        // Paired with the unregister in onDestroy; the receiver tells the three actions apart by
        // the intent's action string.
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDER_DETAIL_ACTION,
                OrderActionConstants.ORDER_CANCEL_ACTION, OrderActionConstants.ORDER_TIME_EXPIRE_ACTION);
    }

    /**
     * 支付提交
     */
    public void payCommit(View view) {
        // The pay flow is given a list holding only the controller's current order, so this screen
        // pays for exactly one order.
        List<Order> list = new ArrayList<>();
        list.add(OrderController.getInstance().getCurrentOrder());
        OrderController.getInstance().setCurrentPayOrders(list);
        OrderController.getInstance().showOrderPay(this);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(View view) {
        // Confirmation step: the "否" listener is empty, so the order is left as it is, while "是"
        // passes the cancel to CancelOrderHelper with this activity; the receiver's
        // ORDER_CANCEL_ACTION branch then reacts to the result flag.
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.text("订单取消后不能恢复，你确定要取消此订单吗？");
        dialog.rightBtn("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.leftBtn("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CancelOrderHelper.getInstance().cancelOrder(OrderUnPaidDetailActivity.this);
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void initListener() {
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first; back() may then also route to the personal centre
                // when exactly one unpaid order is counted.
                finish();
                back();
            }
        }).build();
        // The title-bar text and the bottom pay panel both call payCommit, so the two entry points
        // behave the same.
        mSimpleTitleBar.rightSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCommit(view);
            }
        });
        pay_commit_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCommit(view);
            }
        });
        order_pay_panel_LL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mController = OrderController.getInstance();
        // setData renders at once from the order the controller already holds, so that order must
        // be set before this screen opens; a later ORDER_DETAIL_ACTION renders again.
        setData();
        mController.requestOrderDetail(this);
    }

    /**
     * Synchronized on the activity so two renders cannot interleave; mOrder.userAddress and
     * mOrder.amounts must be non-null or the field setters fail.
     */
    private synchronized void setData(){
        mOrder = mController.getCurrentOrder();
        order_sn_TV.setText(mOrder.orderSn);
        // addTime is whole seconds held as text, and multiplying by 1000 gives milliseconds, e.g.
        // "90" becomes 90000; null or non-numeric text throws NumberFormatException.
        order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime) * 1000, "yyyy-MM-dd"));
        VSLog.i(getClass(), "mOrder.payTypeName:" + mOrder.getDecoratedPayTypeName());
        VSLog.i(getClass(), "mOrder.payStatusName:" + mOrder.payStatusName);
        order_pay_type_TV.setText(mOrder.getDecoratedPayTypeName());
        order_status_TV.setText(mOrder.payStatusName);
        order_consignee_TV.setText(mOrder.userAddress.getConsignee());
        order_id_card_number_TV.setText(mOrder.userAddress.getIdNumber());
        order_mobile_TV.setText(mOrder.userAddress.getMobile());
        order_address_TV.setText(mOrder.userAddress.getAreaName() + mOrder.userAddress.getAddress());

        // The invoice row is only ever switched to visible here and never hidden again.
        if (!TextUtils.isEmpty(mOrder.invoiceTitle)) {
            order_invoice_panel_TR.setVisibility(View.VISIBLE);
            order_invoice_TV.setText(mOrder.invoiceTitle);
        }
        order_receive_time_TV.setText(mOrder.userAddress.getTransportDay());

        // Each literal "%s" in the resource text is replaced by the amount string as it stands,
        // with no number formatting; discounts and coupons use the cart_money_minus template.
        order_product_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getGoodsTotal()));
        order_favourable_money_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getExFavMoney()));
        order_pay_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getPayTotal()));
        order_shipping_fee_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getShippingFee()));
        orderPanelTotal_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getPayTotal()));
        orderPanelFreight_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getShippingFee()));
        order_coupon_total_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getCouponTotal()));

        // hourglass must parse as a long. The order sn is passed to the ticker, and the receiver
        // closes this screen only for an expire broadcast carrying the same sn.
        orderTimeTicker_TV.start(Long.parseLong(mOrder.getHourglass()), 1, mOrder.orderSn);
        setProductAdapter();
    }

    private void setProductAdapter() {
        // Clearing first keeps a refresh from adding a second copy of the product rows.
        order_product_custom_LL.removeAllViews();
        // The adapter serves only as a row factory, with a null convertView for each row, so every
        // product row is inflated into the LinearLayout at once.
        OrderProductAdapter orderProductAdapter = new OrderProductAdapter(mOrder.productList, this);
        for (int i = 0; i < orderProductAdapter.getCount(); i++) {
            order_product_custom_LL.addView(orderProductAdapter.getView(i, null, order_product_custom_LL));
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (OrderActionConstants.ORDER_DETAIL_ACTION.equals(action)) {
                VSLog.i(getClass(), " broadcast setData !!!");
                //再次设初始单号
                mController.setCurrentSn(mController.getCurrentOrder().orderSn);
                setData();
            } else if (OrderActionConstants.ORDER_CANCEL_ACTION.equals(action)) {
                CartSupport.hideProgress(OrderUnPaidDetailActivity.this);
                // A missing extra defaults to 0 and counts as failure; only 1 closes the screen.
                int flag = intent.getIntExtra("DATA_FLAG_KEY", 0);
                if (1 == flag) {
                    finish();
                } else {
                    ToastUtils.showToast(R.string.order_cancel_failed);
                }
            } else if (OrderActionConstants.ORDER_TIME_EXPIRE_ACTION.equals(action)) {
                // Here DATA_FLAG_KEY carries a String sn, not the int flag used for the cancel
                // action; if the extra is absent, equals(null) is false and the screen stays open.
                String sn = mController.getCurrentOrder().orderSn;
                String receiverSn = intent.getStringExtra("DATA_FLAG_KEY");
                if (sn.equals(receiverSn)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops local broadcasts from reaching this activity after it is destroyed.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    protected void back() {
        // With zero or several unpaid orders nothing extra happens; only a count of exactly 1
        // leads to the personal centre.
        if (mController.getUnPaidNumber() == 1) {
            CartSupport.backPersonalCenter(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() runs before super, which still handles the key, so the normal back behaviour
            // follows.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a page entry named page_prefix + "order_detail" on every start, including a return
        // from another screen.
        CpPage page = new CpPage(CpConfig.page_prefix + "order_detail");
        CpPage.enter(page);
    }
}
