/*
 * Holds one return creator, built eagerly, and serves its manager, controller and flow through
 * static accessors backed by SDKBaseCreator. The defaults are plain ReturnManager,
 * ReturnController and ReturnFlow objects. Only the flow can be swapped, through setReturnFlow and
 * setCustomFlow.
 */
package com.synerel.sdk.returngoods;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.synerel.sdk.returngoods.control.ReturnManager;

/**
 * 退货模块的Manager/Controller/Flow，宿主可用setReturnFlow替换页面跳转
 */
public class ReturnCreator extends SDKBaseCreator<ReturnManager, ReturnController, ReturnFlow> {

    private static ReturnCreator sInstance = new ReturnCreator();

    public static ReturnCreator getInstance() {
        return sInstance;
    }

    /**
     * Looked up on each call, so callers always reach the instance's current controller.
     */
    public static ReturnController getReturnController() {
        return getInstance().getController();
    }

    public static ReturnManager getReturnManager() {
        return getInstance().getManager();
    }

    public static ReturnFlow getReturnFlow() {
        return getInstance().getFlow();
    }

    public static void setReturnFlow(ReturnFlow flow) {
        getInstance().setCustomFlow(flow);
    }

    @Override
    protected ReturnManager createDefaultManager() {
        return new ReturnManager();
    }

    @Override
    protected ReturnController createDefaultController() {
        return new ReturnController();
    }

    @Override
    protected ReturnFlow createDefaultFlow() {
        return new ReturnFlow();
    }
}
