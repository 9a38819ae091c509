/*
 * Supplies the pay module's manager, controller and flow objects through one eagerly created
 * PayCreator and static shortcuts that delegate to the SDKBaseCreator getters. The three
 * createDefault methods each build a plain PayFlow, PayManager or PayController while holding the
 * PayCreator class lock. setPayFlow hands a replacement flow to setCustomFlow.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.control.flow.PayFlow;
import com.synerel.sdk.pay.manager.PayManager;

public class PayCreator extends SDKBaseCreator<PayManager, PayController, PayFlow> {

    /**
     * Created when the class loads and never reassigned, so getInstance never returns null and
     * needs no lock.
     */
    private static PayCreator sInstance = new PayCreator();
    public static PayCreator getInstance() {
        return sInstance;
    }

    /**
     * 获取支付Module的默认实现Controller对象
     */
    public static final PayController getPayController() {
        return PayCreator.getInstance().getController();
    }

    /**
     * 获取支付Moudle的默认实现Manager对象
     */
    public static final PayManager getPayManager() {
        return PayCreator.getInstance().getManager();
    }


    public static PayFlow getPayFlow() {
        return PayCreator.getInstance().getFlow();
    }

    public static void setPayFlow(PayFlow payFlow) {
        PayCreator.getInstance().setCustomFlow(payFlow);
    }

    @Override
    protected PayFlow createDefaultFlow() {
        synchronized (PayCreator.class) {
            return new PayFlow();
        }
    }

    @Override
    protected PayManager createDefaultManager() {
        synchronized (PayCreator.class) {
            return new PayManager();
        }
    }

    @Override
    protected PayController createDefaultController() {
        synchronized (PayCreator.class) {
            return new PayController();
        }
    }
}
