/*
 * Maps server status codes to return stages in two ways. transfer turns a detail status key into a
 * stage, and isReturnRelatedStatus tests whether an order status code belongs to any stage.
 */
package com.synerel.sdk.returngoods.ui.view;

/**
 * 退货进度。key为退货详情里的status，orderStatus为退货期间服务端给订单置的状态码
 */
public enum ReturnStatus {
    Submited("0", "70"),      // 已提交，待审核
    Checked("1", "71"),       // 审核通过，待寄回商品
    GoodsReturned("2", "72"), // 已收到退回的商品
    Refunded("3", "73"),      // 已退款
    Failed("4", "74");        // 审核未通过

    private final String key;
    private final String orderStatus;

    ReturnStatus(String key, String orderStatus) {
        this.key = key;
        this.orderStatus = orderStatus;
    }

    public String getKey() {
        return key;
    }

    /** 未知的状态按刚提交处理 */
    public static ReturnStatus transfer(String status) {
        for (ReturnStatus s : values()) {
            // The comparison is key.equals(status), so null, or an unknown code such as "9", falls
            // through to Submited.
            if (s.key.equals(status)) {
                return s;
            }
        }
        return Submited;
    }

    /** 订单状态码是否表示订单正在退货或已退货 */
    public static boolean isReturnRelatedStatus(String orderStatus) {
        for (ReturnStatus s : values()) {
            // Example: "72" matches GoodsReturned and gives true. "2" is a detail key, not an
            // order code, and gives false. null gives false.
            if (s.orderStatus.equals(orderStatus)) {
                return true;
            }
        }
        return false;
    }
}
