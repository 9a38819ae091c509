package com.synerel.sdk.cart.control;

/**
 * 购物车相关的本地广播
 */
public class CartActionConstants {

    /** 购物车数据已更新(查询、加入、修改、删除、清空) */
    public static final String CART_REFRESH = "com.synerel.sdk.cart.CART_REFRESH";

    /** 购物车剩余时间已更新 */
    public static final String CART_TIMER_REFRESH = "com.synerel.sdk.cart.CART_TIMER_REFRESH";

    /** 购物车时间已到 */
    public static final String CART_TIMER_FINISH = "com.synerel.sdk.cart.CART_TIMER_FINISH";

    /** 购物车还剩5分钟 */
    public static final String TIME_TO_NOTIFICATION = "time_to_notificate";

    /** 购物车历史已更新 */
    public static final String HISTORY_REFRESH = "com.synerel.sdk.cart.HISTORY_REFRESH";
}
