/*
 * Holds one order creator, built eagerly, and serves its manager, controller and flow through
 * static accessors backed by SDKBaseCreator. The default factories return plain OrderManager,
 * OrderController and OrderFlow objects. setOrderController and setOrderFlow pass host subclasses
 * on to setCustomController and setCustomFlow.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;

/**
 * 订单模块的Manager/Controller/Flow，宿主可用setOrderController/setOrderFlow替换
 */
public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController, OrderFlow> {

    /**
     * Built at class load, so the static accessors always have an instance to call.
     */
    private static OrderCreator sInstance = new OrderCreator();

    public static OrderCreator getInstance() {
        return sInstance;
    }

    public static OrderController getOrderController() {
        return getInstance().getController();
    }

    public static void setOrderController(OrderController controller) {
        getInstance().setCustomController(controller);
    }

    public static OrderManager getOrderManager() {
        return getInstance().getManager();
    }

    public static OrderFlow getOrderFlow() {
        return getInstance().getFlow();
    }

    public static void setOrderFlow(OrderFlow flow) {
        getInstance().setCustomFlow(flow);
    }

    @Override
    protected OrderManager createDefaultManager() {
        return new OrderManager();
    }

    @Override
    protected OrderController createDefaultController() {
        return new OrderController();
    }

    @Override
    protected OrderFlow createDefaultFlow() {
        return new OrderFlow();
    }
}
