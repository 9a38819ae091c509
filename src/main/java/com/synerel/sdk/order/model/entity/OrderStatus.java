/*
 * Maps order status codes to display labels and gathers static checks that decide, from an Order's
 * status, payStatus, payType, orderType, hourglass and flags, which actions a screen may offer.
 * The checks build on each other: isDeleted feeds canShowPay, canShowService400, canShowDelete and
 * isUnPaid, and isUnPaid feeds canShowPay and getDisplayOrderStatus. setStatusLocal,
 * setCancelSuccessStatusLocal and setReturnSuccessStatusLocal change an Order in memory, so these
 * checks answer differently without new data.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

public enum OrderStatus {

    //订单状态
    UNPAID_STATUS("0", "未支付订单"),
    UNAUDIT_STATUS("1", "待审核订单"),
    ORDER_ALREADY_AUDIT("10", "订单已审核"),
    UNDISPOSED_STATUS("11", "未处理"),
    COMMODITY_ALLOCATION_STATUS("12", "商品调拨中"),
    STOCKOUT_STATUS("13", "缺货"),
    SHIPMENTS_FAILED_STATUS("14", "订单发货失败"),
    ORDER_ALREADY_PICKING("20", "拣货中"),
    ORDER_PACK("21", "已打包"),
    ORDER_DELIVER_GOODS("22", "已发货"),
    ORDER_ALREADY_SIGN("25", "已签收"),
    CANCEL_STATUS("97", "订单已取消"),
    DELETED_STATUS("99", "订单已删除");
    /**
     * key and value can be changed through setKey and setValue; each constant exists once, so a
     * change is seen by every caller and by getValue(String).
     */
    private String key = "";
    private String value = "";

    OrderStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans constants in declaration order and returns the label of the first whose key equals the
     * argument, e.g. "22" gives ORDER_DELIVER_GOODS's label; an unknown or null key returns null.
     */
    public static String getValue(String key) {
        String result = null;
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getKey().equals(key)) {
                result = c.value;
                break;
            }
        }
        return result;
    }

    /**
     * 是否显示支付链接
     */
    public static boolean canShowPay(Order order) {
        return isUnPaid(order) && !isDeleted(order);
    }

    public static boolean canShowService400(Order order) {
        // True only for status "22" or "25" on an order that is not deleted; the order must be
        // non-null.
        return (OrderStatus.ORDER_DELIVER_GOODS.getKey().equals(order.status) || OrderStatus.ORDER_ALREADY_SIGN.getKey().equals(order.status)) && !isDeleted(order);
    }

    public static boolean canShowDelete(Order order) {
        // A deleted order never offers delete; otherwise a locally cancelled order or one with
        // status "97" does.
        if (isDeleted(order)) {
            return false;
        }
        if (isCanceled(order))
            return true;
        else {
            if (OrderStatus.CANCEL_STATUS.getKey().equals(order.status)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void setStatusLocal(Order order, OrderStatus orderStatus) {
        if (order != null && orderStatus != null) {
            order.status = orderStatus.getKey();
            order.statusName = orderStatus.getValue();
        }
    }

    /**
     * Requires, in this order: a non-null order, status not "97", payType not "8", a positive
     * hourglass, not deleted, and payStatus "0". Short-circuiting means hourglass and orderType
     * are parsed only after the cheaper string checks pass, e.g. payType "8" returns false without
     * touching the Timer.
     */
    public static boolean isUnPaid(Order order) {
        return order != null
                && !CANCEL_STATUS.getKey().equals(order.status)
                && !PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)
                && Long.parseLong(order.getHourglass()) > 0
                && !isDeleted(order)
                && UNPAID_STATUS.getKey().equals(order.payStatus);
    }

    public static boolean isUnReceive(Order order) {
        // True when payType is "8" or payStatus is "1", and status is one of 1, 10, 11, 12, 13,
        // 14, 20, 21 or 22; status "0", "25", "97" and "99" all give false. The order must be
        // non-null.
        return (PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType) || PayStatus.PAID_STATUS.getKey().equals(order.payStatus))
                && (ORDER_ALREADY_AUDIT.getKey().equals(order.status)
                || UNAUDIT_STATUS.getKey().equals(order.status)
                || UNDISPOSED_STATUS.getKey().equals(order.status)
                || COMMODITY_ALLOCATION_STATUS.getKey().equals(order.status)
                || STOCKOUT_STATUS.getKey().equals(order.status)
                || SHIPMENTS_FAILED_STATUS.getKey().equals(order.status)
                || ORDER_ALREADY_PICKING.getKey().equals(order.status)
                || ORDER_PACK.getKey().equals(order.status)
                || ORDER_DELIVER_GOODS.getKey().equals(order.status));
    }

    public static boolean isCancelable(Order order) {
        // eligibleToCancelFlag alone is not enough: once setCancelSuccessStatusLocal sets
        // canceledOrderFlag, this returns false.
        return order.eligibleToCancelFlag && !order.canceledOrderFlag;
    }

    public static boolean isDeleted(Order order) {
        // The status test runs first, so status "99" returns true without parsing; otherwise
        // orderType must parse as a long, and the value 9 means deleted.
        return DELETED_STATUS.getKey().equals(order.status) || Long.parseLong(order.orderType) == 9;
    }

    public static boolean isCanceled(Order order) {
        return order.canceledOrderFlag;
    }

    /**
     * 获取合适的订单状态显示,包括支付状态
     */
    public static String getDisplayOrderStatus(Order order) {
        String result;
        // Precedence: the local cancel flag shows CANCEL_STATUS's label, then an unpaid order
        // shows payStatusName, else statusName.
        if (isCanceled(order)) {
            result = OrderStatus.CANCEL_STATUS.getValue();
        } else {
            if (isUnPaid(order)) {
                result = order.payStatusName;
            } else {
                result = order.statusName;
            }
        }
        return result;
    }

    public static boolean isReturnable(Order order) {
        return order.canBackOrder && !order.hasBackOrder;
    }

    public static boolean isReturned(Order order) {
        return order.hasBackOrder;
    }

    public static boolean hasOrderApplyedReturn(Order order) {
        // Null-safe, unlike isReturned: true when hasBackOrder is set or
        // ReturnStatus.isReturnRelatedStatus accepts the order's status.
        return order != null &&
                (isReturned(order) || ReturnStatus.isReturnRelatedStatus(order.status));
    }

    public static void setReturnSuccessStatusLocal(Order order) {
        if (order != null) {
            // After this, isReturnable gives false while isReturned and hasOrderApplyedReturn give
            // true.
            order.hasBackOrder = true;
        }
    }

    public static void setCancelSuccessStatusLocal(Order order) {
        if (order != null) {
            // Sets status to "97" with its label, then the flag, so isCancelable, isUnPaid and
            // canShowPay give false afterwards and canShowDelete gives true.
            setStatusLocal(order, CANCEL_STATUS);
            order.canceledOrderFlag = true;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
