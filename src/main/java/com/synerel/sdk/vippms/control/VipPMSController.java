/*
 * Holds the one discount currently in use and announces every change by local broadcast. That
 * includes setting the same value again and clearing it with null.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

/**
 * 保存当前使用的优惠; 改变时发出PMS_USE_STATE_CHANGED，购物车据此重新查询
 */
public class VipPMSController {

    protected SelectPMSInfo mCurrentUsed;

    /**
     * 当前使用的优惠，没有时为null
     */
    public SelectPMSInfo getCurrentUsedSelectPMSInfo() {
        return mCurrentUsed;
    }

    /**
     * 选用(或传null取消)优惠
     */
    public void setCurrentUsedSelectPMSInfo(SelectPMSInfo info) {
        mCurrentUsed = info;
        LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
    }

    /**
     * 金额是否达到当前优惠的使用门槛; 没有使用优惠时总是可以
     */
    public boolean canUse(double total) {
        // The threshold is strict: with smallMoney 100, a total of 100 fails and 100.01 passes.
        return mCurrentUsed == null || total > mCurrentUsed.smallMoney;
    }
}
