/*
 * Static facade for the order module. Each method looks up OrderCreator's controller at call time
 * and forwards to it, so a controller set through OrderCreator.setOrderController takes effect on
 * the next call. The facade keeps no state of its own: counts, refreshes and screen launches all
 * come from whichever controller is current.
 */
package com.synerel.sdk.order;

import android.content.Context;

/**
 * 订单模块对外入口，全部转给OrderCreator当前的OrderController
 */
public class Order {

    /** 订单列表刷新广播，与OrderController发送的是同一个对象 */
    public static final String REQ_ORDERS_ACTION = OrderActionConstants.ORDERS_REFRESH_ACTION;

    public static void refreshOrder(Context context) {
        OrderCreator.getOrderController().requestOrders(context);
    }

    public static void resetOrder() {
        OrderCreator.getOrderController().resetOrder();
    }

    public static int getUnPaidNumber() {
        return OrderCreator.getOrderController().getUnPaidNumber();
    }

    public static int getUnReceiverNumber() {
        return OrderCreator.getOrderController().getUnReceiverNumber();
    }

    public static void showOrderAll(Context context) {
        OrderCreator.getOrderController().enterOrderAllList(context);
    }

    public static void showUnPaidOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnPaid(context);
    }

    public static void showUnReceiveOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnReceiveList(context);
    }
}
