/*
 * Thin front for the shared OrderController singleton. Each method passes its call through
 * unchanged, so refreshing orders, opening the order lists, the unpaid and unreceived counts, and
 * reset all act on the one controller state. REQ_ORDERS_ACTION repeats the controller's refresh
 * action string, so callers can listen for it without importing the control package.
 */
package com.jalsalia.cart;

import android.content.Context;

import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;


public class Order {

    OrderController orderController;
    public static final String REQ_ORDERS_ACTION = OrderActionConstants.ORDERS_REFRESH_ACTION;

    public Order() {
        orderController = OrderController.getInstance();
    }

    public void refreshOrder(Context ctx) {
        orderController.requestOrders(ctx);

    }

    public void showOrderAll(Context ctx) {
        orderController.showOrderAll(ctx);
    }

    public void showUnPaidOrder(Context ctx) {
        orderController.showUnPaidOrder(ctx);
    }

    public void showUnReceiveOrder(Context ctx) {
        orderController.showUnReceiveOrder(ctx);
    }


    public int getUnPaidNumber() {
        return orderController.getUnPaidNumber();
    }

    public int getUnReceiverNumber() {
        return orderController.getUnReceiverNumber();
    }

    public void resetOrder() {
        orderController.resetOrder();
    }
}
