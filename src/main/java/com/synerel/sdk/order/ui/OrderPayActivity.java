/*
 * Payment screen for orders that already exist: initView takes the current pay orders from
 * OrderController, derives their ids, total amount and suppliers, and builds a pay-type chooser
 * fragment from them. The commit button checks the chooser's selection and either shows a tip or
 * calls Pay.excutePay with the stored ids and closes. Backing out closes the screen and opens the
 * order detail for a single order or the unpaid list otherwise, so back relies on
 * getCurrentPayOrders still returning the same orders.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.android.app.util.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

import java.util.List;

public class OrderPayActivity extends BaseActivity {

    protected PayTypeSelectFragment mPayTypeFragment;
    protected RelativeLayout pay_container_RL;
    protected Button orderPayCommit_BTN;

    /**
     * Filled in initView and read by the commit click, so the ids paid for are those present when
     * the screen was built.
     */
    protected String orderIds = "";
    protected OrderController orderController = OrderCreator.getOrderController();

    public static boolean isOnPay=false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Order> orderList = OrderCreator.getOrderController().getCurrentPayOrders();
        orderIds = OrderController.getOrderIds(orderList);

        // The float total becomes text by string concatenation below, e.g. 99.5f gives "99.5".
        float amount = OrderController.getOrderPayTotal(orderList);
        String suppIds = OrderController.getOrderSuppliers(orderList);
        // The first order supplies the area and address ids, so the list must be non-empty and its
        // first order must have a userAddress.
        OrderModelForPay payInfo = new OrderModelForPay(amount + "", suppIds, CartSupport.getWarehouse(this), orderList.get(0).userAddress.areaId, orderList.get(0).userAddress.addressId, true);
        mPayTypeFragment = Pay.generatPayTypeView(fragmentManager, R.id.pay_container_rl, payInfo);
    }

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayTypeSelectModel payTypeSelect = mPayTypeFragment == null ? null : mPayTypeFragment.getPayTypeSelectModel();

                // 4: Alipay selected but neither the Alipay client nor MSP is installed
                if (4 == payTypeSelect.selectPayType
                        && !Utils.isExistClient(OrderPayActivity.this)
                        && !Utils.isExistMsp(OrderPayActivity.this)) {
                    Pay.processNoAliClientInstalled(OrderPayActivity.this);
                    // The progress indicator is hidden and nothing is paid; the screen stays open.
                    CartSupport.hideProgress(OrderPayActivity.this);
                    return;
                }

                // -1: no pay type selected
                if (-1 == payTypeSelect.selectPayType) {
                    CartSupport.showTip(OrderPayActivity.this, OrderPayActivity.this.getResources().getString(R.string.order_choose_pay_toast));
                } else if (payTypeSelect.isBankCard() && !payTypeSelect.isBankCardSelected()) {
                    CartSupport.showTip(OrderPayActivity.this, OrderPayActivity.this.getResources().getString(R.string.order_choose_pay_no_bankcard));
                } else {
                    // Only a valid selection reaches this; the activity closes right after handing
                    // the ids to Pay.
                    Pay.excutePay(OrderPayActivity.this, orderIds);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    protected String getStatisticsPageName() {
        return "pay_second_time";
    }


    private void back() {
        // Closes this screen before starting the next, choosing detail for exactly one pay order
        // and the unpaid list for zero or several.
        finish();
        if (orderController.getCurrentPayOrders().size() == 1) {
            orderController.enterOrderDetail(this);
        } else {
            orderController.enterOrderUnPaid(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs the same navigation as the left button, then default key handling
            // continues through super.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
