/*
 * Holds one logistics creator, built eagerly in a static field, and serves its manager, controller
 * and flow through static accessors that each go through getInstance. The three createDefault
 * methods give SDKBaseCreator plain default objects. Only the flow can be replaced from outside,
 * through setLogisticFlow and SDKBaseCreator.setCustomFlow.
 */
package com.synerel.sdk.logistics;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.synerel.sdk.logistics.control.LogisticsManager;

/**
 * 物流模块的Manager/Controller/Flow; setLogisticFlow与getLogisticsFlow读写同一个flow
 */
public class LogisticsCreator extends SDKBaseCreator<LogisticsManager, LogisticsController, LogisticsFlow> {

    /**
     * Built at class load, so getInstance never returns null.
     */
    private static LogisticsCreator sInstance = new LogisticsCreator();

    public static LogisticsCreator getInstance() {
        return sInstance;
    }

    public static LogisticsController getLogisticsController() {
        return getInstance().getController();
    }

    public static LogisticsManager getLogisticsManager() {
        return getInstance().getManager();
    }

    public static LogisticsFlow getLogisticsFlow() {
        return getInstance().getFlow();
    }

    public static void setLogisticFlow(LogisticsFlow flow) {
        getInstance().setCustomFlow(flow);
    }

    @Override
    protected LogisticsManager createDefaultManager() {
        return new LogisticsManager();
    }

    @Override
    protected LogisticsController createDefaultController() {
        return new LogisticsController();
    }

    @Override
    protected LogisticsFlow createDefaultFlow() {
        return new LogisticsFlow();
    }
}
