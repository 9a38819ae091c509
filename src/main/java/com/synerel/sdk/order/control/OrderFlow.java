/*
 * Maps each order screen to its activity and launches it through the shared start helper, which
 * adds a new-task flag for non-Activity contexts. enterOrderCodResult calls
 * enterOrderUnReceiveList, so a subclass that overrides the latter also changes where a
 * cash-on-delivery success lands.
 */
package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;

/**
 * 订单模块的页面跳转，宿主可继承后覆盖任一方法(见OrderCreator.setOrderFlow)
 */
public class OrderFlow {

    public void enterOrderPay(Context context) {
        start(context, OrderPayActivity.class);
    }

    public void enterPayFailedResult(Context context) {
        start(context, OrderPayFailedActivity.class);
    }

    /**
     * Cancelled payments reuse the failed-payment page; there is no separate cancel activity.
     */
    public void enterPayCancelResult(Context context) {
        start(context, OrderPayFailedActivity.class);
    }

    public void enterOrderCommonDetail(Context context) {
        start(context, OrderDetailActivity.class);
    }

    public void enterOrderAllList(Context context) {
        start(context, OrderAllActivity.class);
    }

    public void enterOrderUnPaidDetail(Context context) {
        start(context, OrderUnPaidDetailActivity.class);
    }

    public void enterOrderUnPaidList(Context context) {
        start(context, OrderUnPaidActivity.class);
    }

    public void enterOrderUnReceiveDetail(Context context) {
        start(context, OrderUnReceiveDetailActivity.class);
    }

    public void enterOrderUnReceiveList(Context context) {
        start(context, OrderUnReceiveActivity.class);
    }

    /** 货到付款下单成功: 没有单独的结果页，进入待收货列表(新订单在其中) */
    public void enterOrderCodResult(Context context) {
        enterOrderUnReceiveList(context);
    }

    /**
     * Protected so that overrides can start their own activities with the same new-task handling.
     */
    protected void start(Context context, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        // 支付结果等广播回调里拿到的是Application Context
        if (!(context instanceof Activity)) {
            // Without this flag, Android refuses to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
