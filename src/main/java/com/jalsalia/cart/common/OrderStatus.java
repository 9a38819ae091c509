/*
 * Maps order status codes to Chinese labels and decides which state and actions an order shows,
 * from its status, payType, payStatus, orderType and hourglass strings. isDeleted is checked
 * inside every predicate except isUnReceive, so a deleted order is never reported unpaid,
 * cancelled, payable or deletable. canShowPay, canShowDelete and getDisplayStatus build on
 * isUnPaid and isCancel. Several methods parse hourglass, status or orderType with Long.parseLong,
 * so a null or non-numeric value throws NumberFormatException.
 */
package com.jalsalia.cart.common;

import com.synerel.base.utils.VSLog;
import com.jalsalia.cart.model.entity.Order;

public enum OrderStatus {

    UNPAID_STATUS("0", "未支付订单"), UNAUDIT_STATUS("1", "待审核订单"), ORDER_ALREADY_AUDIT("10", "订单已审核"), 
    UNDISPOSED_STATUS("11", "未处理"), COMMODITY_ALLOCATION_STATUS("12", "商品调拨中"), STOCKOUT_STATUS("13", "缺货"), 
    SHIPMENTS_FAILED_STATUS("14", "订单发货失败"), ORDER_ALREADY_PICKING("20", "拣货中"),ORDER_PACK("21", "已打包"),  
    ORDER_DELIVER_GOODS("22", "已发货"), 
    ORDER_ALREADY_SIGN("25", "已签收"), CANCEL_STATUS("97", "订单已取消"), DELETED_STATUS("99", "订单已删除");
    
    private String key;
    private String value;
    
    private OrderStatus(String key, String value){
        this.key = key;
        this.value = value;
    }
    
    /**
     * Linear search by key; an unknown or null key returns null.
     */
    public static String getValue(String key){
        for(OrderStatus os : values()){
            if(os.getKey().equals(key)){
               return os.value;
            }
        }        
        return null;
    }
    
    public  static boolean canShowPay(Order order){
    	return isUnPaid(order) && !isDeleted(order);
    }

    public static boolean canShowService400(Order order){
        // True for shipped "22" or signed "25" orders that are not deleted.
        return (ORDER_DELIVER_GOODS.getKey().equals(order.status) || ORDER_ALREADY_SIGN.getKey().equals(order.status)) && !isDeleted(order) ;
    }

    public static boolean canShowDelete(Order order){
        boolean del = false;
        if(!isDeleted(order)){
            // Deletable either when it has expired unpaid (isCancel) or when its status is
            // explicitly "97".
            if(isCancel(order)){
                del = true;
            }else if(CANCEL_STATUS.getKey().equals(order.status)){
                del = true;//已取消
            }
        }
        return del;
    }
    
    /**
     * 未支付状态
     */
    public static boolean isUnPaid(Order order) {
        // Unpaid requires status other than "97", a payType other than pay-on-delivery, a positive
        // hourglass, not deleted, and payStatus "0". Once the hourglass reaches 0 the same order
        // turns into isCancel instead.
        return !CANCEL_STATUS.getKey().equals(order.status) && !PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)
                && Long.parseLong(order.getHourglass()) > 0 && !isDeleted(order) && UNPAID_STATUS.getKey().equals(order.payStatus);
    }
    
    /**
     * 待收货状态
     */
    public static boolean isUnReceive(Order order) {
        // Paid or pay-on-delivery orders count as awaiting receipt in statuses 1, 10, 11, 12, 13,
        // 14, 20, 21 and 22; signed, cancelled, deleted and unpaid codes are excluded, and
        // isDeleted is not consulted.
        return (PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType) || PayStatus.PAID_STATUS.getKey().equals(order.payStatus))
                && (ORDER_ALREADY_AUDIT.getKey().equals(order.status) || 
                        UNAUDIT_STATUS.getKey().equals(order.status) || 
                        UNDISPOSED_STATUS.getKey().equals(order.status) ||
                        COMMODITY_ALLOCATION_STATUS.getKey().equals(order.status) || 
                        STOCKOUT_STATUS.getKey().equals(order.status) || 
                        SHIPMENTS_FAILED_STATUS.getKey().equals(order.status) || 
                        ORDER_ALREADY_PICKING.getKey().equals(order.status) || 
                        ORDER_PACK.getKey().equals(order.status)|| 
                        ORDER_DELIVER_GOODS.getKey().equals(order.status));
    }
    
    public static boolean isDeleted(Order order) {
      // An orderType of 9 also counts as deleted, whatever the status.
      return DELETED_STATUS.getKey().equals(order.status) || Long.parseLong(order.orderType) == 9;
    }
    
    public static String getDisplayStatus(Order order) {
        // Precedence: deleted, then cancelled, then unpaid showing payStatusName, otherwise
        // statusName.
        return isDeleted(order) ? "订单已删除" : isCancel(order) ? "订单已取消" : isUnPaid(order) ? order.payStatusName : order.statusName;
    }
    
    /**
     * 判断是否是取消订单
     */
    public static boolean isCancel(Order order) {
        VSLog.i("isCancel"," ordersn:"+order.orderSn);
        VSLog.i("isCancel"," isCancel hourglass:"+Long.parseLong(order.getHourglass()));
        VSLog.i("isCancel"," isCancel hourglass:"+Long.parseLong(order.status));
        VSLog.i("isCancel"," isCancel statusName:"+order.statusName);
        VSLog.i("isCancel"," isCancel ordertype:"+order.orderType);
        // Cancellation here is derived rather than read from status "97": a non-deleted, unpaid,
        // non-pay-on-delivery order whose hourglass has run out. The log lines above also parse
        // hourglass and status, so bad values throw before this returns.
        return !isDeleted(order) && Long.parseLong(order.getHourglass()) <= 0 && PayStatus.NOT_PAID.getKey().equals(order.payStatus)
                && !PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType);
    }

    public String getKey() {
        return key;
    }

    /**
     * Enum constants are shared, so changing a key changes every comparison and getValue lookup
     * that uses it.
     */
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
