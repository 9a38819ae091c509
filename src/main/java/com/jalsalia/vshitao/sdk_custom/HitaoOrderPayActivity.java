/*
 * Second payment screen for the orders currently awaiting payment. initView builds the pay-type
 * fragment from the combined total, the supplier ids, the warehouse and the first order's address.
 * initData and onResume start a countdown from the current order's hourglass value. The commit
 * button checks the chosen pay type, then pays all order ids and closes the screen; when the
 * countdown ends, the button is disabled and the timer hidden. A token-error broadcast is passed
 * to ActivityHelper.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.util.Utils;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;

import java.util.List;

public class HitaoOrderPayActivity extends OrderPayActivity {
    private TimeTickerView order_pay_time;
    private TextView order_pay_commit_btn;
    private RelativeLayout order_pay_commit_rl;
    @Override
    protected String getStatisticsPageName() {
        return "pay_second_time";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        List<Order> mOrders = OrderCreator.getOrderController().getCurrentPayOrders();
        orderIds = OrderController.getOrderIds(mOrders);
        float totalPrice = OrderController.getOrderPayTotal(mOrders);
        String tagsIds = OrderController.getOrderSuppliers(mOrders);
        // The address comes only from the first order, so the list must be non-empty and its first
        // order must have a userAddress. The total is sent as text: for example, 128.5f becomes
        // "128.5".
        OrderModelForPay mOrderModelForPay = new OrderModelForPay("" + totalPrice, tagsIds, CartSupport.getWarehouse(this),mOrders.get(0).userAddress.areaId,mOrders.get(0).userAddress.addressId, true);
        mPayTypeFragment = Pay.generatPayTypeView(mFragmentManager, R.id.pay_container_rl, mOrderModelForPay);
        // Sets the static pay-in-progress flag that checkout's startMe clears.
        isOnPay = true;
        order_pay_time= (TimeTickerView) this.findViewById(R.id.order_pay_time);
        order_pay_commit_btn = (TextView) this.findViewById(R.id.order_pay_commit_btn);
        order_pay_commit_rl = (RelativeLayout) this.findViewById(R.id.order_pay_commit_rl);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Order mOrder = OrderCreator.getOrderController().getCurrentOrder();
        if (mOrder != null) {
            // Long.parseLong throws if the hourglass string is null or not numeric.
            order_pay_time.start(Long.parseLong(mOrder.getHourglass()), 1, mOrder.orderSn);
        }
    }
    @Override
    protected void initListener() {
        order_pay_commit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4: 支付宝，未安装客户端时提示
                if (4 == mPayTypeFragment.getPayTypeSelectModel().selectPayType
                        &&!Utils.isExistClient(HitaoOrderPayActivity.this)&&!Utils.isExistMsp(HitaoOrderPayActivity.this)) {
                    Pay.processNoAliClientInstalled(HitaoOrderPayActivity.this);
                    CartSupport.hideProgress(HitaoOrderPayActivity.this);
                    return;
                }
                PayTypeSelectModel mSelectModel = mPayTypeFragment == null ? null : mPayTypeFragment
                        .getPayTypeSelectModel();
                // -1 means no pay type was chosen. A bank card type also needs a specific card
                // before payment can go ahead.
                if (-1 == mSelectModel.selectPayType) {
                    CartSupport.showTip(HitaoOrderPayActivity.this,
                            getResources().getString(R.string.order_choose_pay_toast));
                    return;
                } else if (mSelectModel.isBankCard() && !mSelectModel.isBankCardSelected()) {
                    CartSupport.showTip(HitaoOrderPayActivity.this,
                            getResources().getString(R.string.order_choose_pay_no_bankcard));
                    return;
                }
                Pay.excutePay(HitaoOrderPayActivity.this, orderIds);
                // The screen closes as soon as the order ids are handed to Pay.excutePay.
                finish();
            }
        });
        order_pay_time.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Removing the listener blocks any more payment attempts once time runs out. The
                // disabled background with white text shows that the button is inactive.
                order_pay_commit_rl.setOnClickListener(null);
                order_pay_commit_rl.setBackgroundResource(R.drawable.bg_button_disable);
                order_pay_commit_btn.setTextColor(Color.WHITE);
                order_pay_time.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The countdown restarts from the order's hourglass each time the screen comes back to the
        // foreground.
        if (order_pay_time != null) {
            Order mOrder = OrderCreator.getOrderController().getCurrentOrder();
            if (mOrder != null) {
                order_pay_time.start(Long.parseLong(mOrder.getHourglass()), 1, mOrder.orderSn);
            }
        }
    }
    @Override
    protected String[] provideBroadcastActions() {
        // Only the token-error action is subscribed, and onReceiveBroadcast routes it to
        // ActivityHelper.
        return new String[] { "api_token_error" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        super.onReceiveBroadcast(action, data);
        if (action.equals("api_token_error")) {
            ActivityHelper.onCheckInVallidErrorToken(this);
        }
    }
    
}
