/*
 * Shows an order that is being delivered: its number, consignee, address, invoice, amounts and
 * product rows, plus a progress bar placed from the order's status code. initData calls
 * requestOrderDetail and then renders the controller's current order through setData. A local
 * receiver renders again on ORDER_DETAIL_ACTION and closes the screen after a successful cancel.
 * The logistics button hands off to a new LogisticsController, and the receiver is unregistered in
 * onDestroy.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ToastUtils;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.CustomProgressAdapter;
import com.jalsalia.cart.adapter.OrderProductAdapter;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.control.LogisticsController;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;

public class OrderUnReceiveDetailActivity extends BaseActivity {

    TextView order_sn_TV;
    TextView order_consignee_TV;
    TextView order_mobile_TV;
    TextView order_address_TV;
    TextView order_invoice_TV;
    TextView order_receive_time_TV;
    TextView order_product_total_TV;
    TextView order_wallet_money_TV;
    TextView order_favourable_money_TV;
    TextView order_pay_total_TV;
    TextView order_shipping_fee_TV;
    TextView order_coupon_total_TV;
    Button order_logistics_BTN;
    TableRow order_invoice_panel_TR;

    LinearLayout order_product_custom_LL;

    OrderController mController;
    /**
     * Snapshot of the controller's current order, replaced on every setData call.
     */
    Order mOrder;

    private SimpleTitleBar mSimpleTitleBar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        order_sn_TV = (TextView) findViewById(R.id.order_sn_tv);
        order_consignee_TV = (TextView) findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) findViewById(R.id.order_invoice_tv);
        order_receive_time_TV = (TextView) findViewById(R.id.order_receive_time_tv);
        order_product_total_TV = (TextView) findViewById(R.id.order_product_total_tv);
        order_wallet_money_TV = (TextView) findViewById(R.id.order_wallet_money_tv);
        order_favourable_money_TV = (TextView) findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) findViewById(R.id.order_pay_total_tv);
        order_shipping_fee_TV = (TextView) findViewById(R.id.order_shipping_fee_tv);
        order_coupon_total_TV = (TextView) findViewById(R.id.order_coupon_total_tv);

        order_logistics_BTN = (Button) findViewById(R.id.order_logistics_btn);
        order_invoice_panel_TR = (TableRow) findViewById(R.id.order_invoice_panel_tr);
        order_product_custom_LL = (LinearLayout) findViewById(R.id.order_product_custom_ll);
        // Only the back icon is set up here; setData shows or hides the title bar's right side
        // according to the order status.
        mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title("订单详情").leftSide().icon(R.drawable.titlebar_back)
                .build();

        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDER_DETAIL_ACTION,
                OrderActionConstants.ORDER_CANCEL_ACTION);
    }

    @Override
    protected void initListener() {
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new controller is created on each tap and given this activity to show
                // logistics from.
                LogisticsController logisticsController = new LogisticsController();
                logisticsController.showLogistics(OrderUnReceiveDetailActivity.this);
            }
        });
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mController = OrderController.getInstance();
        // The request goes out first, but setData still reads whatever order the controller holds
        // at this moment; ORDER_DETAIL_ACTION triggers another render.
        mController.requestOrderDetail(this);
        setData();
    }

    /**
     * Fills the text fields, rebuilds the product rows, positions the progress bar and toggles the
     * title bar's right side; mOrder.userAddress and mOrder.amounts must be non-null.
     */
    private void setData() {
        mOrder = mController.getCurrentOrder();
        order_sn_TV.setText(mOrder.orderSn);
        order_consignee_TV.setText(mOrder.userAddress.getConsignee());
        order_mobile_TV.setText(mOrder.userAddress.getMobile());
        order_address_TV.setText(mOrder.userAddress.getAreaName() + mOrder.userAddress.getAddress());

        // The invoice row is only switched to visible here and never hidden again.
        if (!TextUtils.isEmpty(mOrder.invoiceTitle)) {
            order_invoice_panel_TR.setVisibility(View.VISIBLE);
            order_invoice_TV.setText(mOrder.invoiceTitle);
        }
        order_receive_time_TV.setText(mOrder.userAddress.getTransportDay());

        // Each literal "%s" in the resource text is replaced by the amount string unchanged;
        // discounts and coupons use the cart_money_minus template.
        order_product_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getGoodsTotal()));
        order_favourable_money_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getExFavMoney()));
        order_pay_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getPayTotal()));
        order_shipping_fee_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getShippingFee()));
        order_coupon_total_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getCouponTotal()));
        setProductAdapter();

        // 订单状态码对应的进度位置
        int status = Integer.parseInt(mOrder.status);
        int currentPosition;
        // 10 and 15 share position 1, and 20, 21, 22 and 25 give positions 2 to 5; for "21"
        // currentPosition is 3, and any other code, such as 30, falls to 0.
        switch (status) {
            case 10:
            case 15:
                currentPosition = 1;
                break;
            case 20:
                currentPosition = 2;
                break;
            case 21:
                currentPosition = 3;
                break;
            case 22:
                currentPosition = 4;
                break;
            case 25:
                currentPosition = 5;
                break;
            default:
                currentPosition = 0;
                break;
        }

		/*设置进度条*/
        CustomProgressAdapter progressAdapter = new CustomProgressAdapter(
                (LinearLayout) findViewById(R.id.status_progress));
        progressAdapter.setProgress(currentPosition);

        final String orderStatus = mOrder.status;
        // The raw status text is compared as a string with the UNAUDIT_STATUS key; only an exact
        // match shows the right side of the title bar.
        if (OrderStatus.UNAUDIT_STATUS.getKey().equals(orderStatus)) {
            mSimpleTitleBar.rightSide().visible();
        } else {
            mSimpleTitleBar.rightSide().gone();
        }
    }

    private void setProductAdapter() {
        // Clearing first keeps a refresh from adding a second copy of the product rows.
        order_product_custom_LL.removeAllViews();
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
                setData();
            } else if (OrderActionConstants.ORDER_CANCEL_ACTION.equals(action)) {
                CartSupport.hideProgress(OrderUnReceiveDetailActivity.this);
                // A missing extra defaults to 0 and counts as failure; only 1 closes the screen.
                int flag = intent.getIntExtra("DATA_FLAG_KEY", 0);
                if (1 == flag) {
                    finish();
                } else {
                    ToastUtils.showToast(R.string.order_cancel_failed);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same page name, "order_detail", as the unpaid order detail screen, so both
        // screens log entries under one page.
        CpPage page = new CpPage(CpConfig.page_prefix + "order_detail");
        CpPage.enter(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops local broadcasts from reaching this activity after it is destroyed.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }
}
