/*
 * Payment-failed screen that lets the user retry paying the current pay orders. initData and
 * onResume start a countdown from the first order's hourglass, and initData also shows the
 * combined total. When time runs out, the pay button is disabled and the orders are refreshed.
 * Leaving by the title-bar back or the back key asks for confirmation first. It then opens the
 * order detail if there is one pay order, or the unpaid list otherwise. The failure reason from
 * the launching intent goes into the page-entry statistics.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.view.CustomDialog;

import java.util.List;

public class HitaoOrderPayFailedActivity extends OrderPayActivity {
    private boolean isFristCreat = true;
    private TimeTickerView timeTickerView;
    private TextView order_pay_total_money;
    /**
     * Intent extra key for the failure text that is recorded in the page statistics.
     */
    public static String PAY_FAILED_REASON = "PAY_FAILED_REASON";
    private String pay_failed_reason;
    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_activity_pay_failed_container;
    }

    @Override
    public void onLeftClicked() {
        onBack();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clears the static pay-in-progress flag that it shares with the SDK pay screen.
        isOnPay = false;
        super.initView(savedInstanceState);
        timeTickerView = (TimeTickerView) findViewById(R.id.order_time_ticker_tv);
        order_pay_total_money = (TextView) findViewById(R.id.order_pay_total_money);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        OrderController mOrderController = OrderCreator.getOrderController();
        List<Order> currentPayOrders = mOrderController.getCurrentPayOrders();
        // These checks guard both get(0) and Long.parseLong. If any of them fails, only a debug
        // line is logged, and no timer or total is shown.
        if (currentPayOrders != null && !currentPayOrders.isEmpty() && currentPayOrders.get(0) != null
                && currentPayOrders.get(0).getHourglass() != null) {
            timeTickerView.start(Long.parseLong(currentPayOrders.get(0).getHourglass()));
            timeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    orderPayCommit_BTN.setOnClickListener(null);
                    orderPayCommit_BTN.setBackgroundResource(R.drawable.bg_button_disable);
                    orderPayCommit_BTN.setTextColor(Color.WHITE);
                    // Asks the SDK to refresh the orders once the time to pay has expired.
                    com.synerel.sdk.order.Order.refreshOrder(HitaoOrderPayFailedActivity.this);
                }
            });
            if (getIntent() != null) {
                // The reason is read only on this branch. When no extra was set, the statistics
                // JSON carries the text null, because of string concatenation.
                pay_failed_reason = getIntent().getStringExtra(PAY_FAILED_REASON);
            }
            // Float concatenation shows whole totals with one decimal place: a total of 99 becomes
            // "99.0".
            float totalPrice = OrderController.getOrderPayTotal(currentPayOrders);
            // 设置总钱数
            ViewTextUtils.setTextWithVisible(order_pay_total_money, "" + totalPrice, "￥ %s");
        } else {
            VSLog.debug("currentPayOrders is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timeTickerView != null) {
            OrderController mOrderController = OrderCreator.getOrderController();
            List<Order> currentPayOrders = mOrderController.getCurrentPayOrders();
            if (currentPayOrders != null && !currentPayOrders.isEmpty() && currentPayOrders.get(0) != null
                    && currentPayOrders.get(0).getHourglass() != null) {
                timeTickerView.start(Long.parseLong(currentPayOrders.get(0).getHourglass()));
            } else {
                VSLog.debug("currentPayOrders is null");
            }
        }
    }
    
    @Override
    protected void initListener() {
        super.initListener();
    }

    private void onBack() {
        // Only a confirm, which is the give-up button, leaves the screen; continuing to pay just
        // closes the dialog.
        CustomDialog.showConfirmAndCancle(this, getString(R.string.pay_failed_alert_title), getString(R.string.pay_failed_alert_text), "放弃", "继续支付", false, new CustomDialog.CustomDialogCallback() {

            @Override
            public void onClickConfirm(boolean isConfirm) {
                if (isConfirm) {
                    back();
                }
            }
        });
    }


    private void back() {
        // The screen finishes first, then one pay order opens its detail and several open the
        // unpaid list.
        finish();
        if (orderController.getCurrentPayOrders().size() ==1) {
            orderController.enterOrderDetail(this);
        } else {
            orderController.enterOrderUnPaid(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is consumed by returning true. Back opens the leave dialog instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            String statisticsPageName = getStatisticsPageName();
            // An empty or null page name skips the page event entirely.
            if (statisticsPageName == null || statisticsPageName.length() == 0) {
                return;
            }

            CpPage page = new CpPage(CpConfig.page_prefix + statisticsPageName);
            // The reason is inserted into the JSON as raw text. For example, the reason timeout
            // gives {"pay_failure_reason":"timeout"}.
            CpPage.property(page,"{\"pay_failure_reason\":\""+pay_failed_reason+"\"}" );
            CpPage.enter(page);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "pay_failure";
    }
}
