/*
 * Local broadcast actions for the return module, namespaced by this class's full name, for example
 * com.synerel.sdk.returngoods.ReturnActionConstants.RETURN_COMMIT.
 */
package com.synerel.sdk.returngoods;

/**
 * 退货模块广播
 */
public class ReturnActionConstants {

    private static final String PREFIX = ReturnActionConstants.class.getName() + ".";

    /** 退货申请提交成功(订单已在本地标记为已申请退货) */
    public static final String RETURN_COMMIT = PREFIX + "RETURN_COMMIT";
}
