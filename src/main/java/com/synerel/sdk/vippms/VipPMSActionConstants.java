package com.synerel.sdk.vippms;

/**
 * 优惠(PMS: 礼品卡/优惠券)相关的本地广播
 */
public class VipPMSActionConstants {

    /** 当前使用的优惠已改变(选用或取消) */
    public static final String PMS_USE_STATE_CHANGED = "com.synerel.sdk.vippms.PMS_USE_STATE_CHANGED";
}
