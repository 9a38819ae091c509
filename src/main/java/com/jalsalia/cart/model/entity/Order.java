/*
 * Represents one order as mostly public String fields plus a private countdown value and pay type
 * name, each Order owning its own Timer. updateOrder refreshes an existing instance in place from
 * another Order, keeping its Timer while taking every data field. getHourglass feeds the stored
 * countdown text through the Timer on each call, and getDecoratedPayTypeName supplies a display
 * fallback. toString prints the raw fields without invoking either.
 */
package com.jalsalia.cart.model.entity;

import com.jalsalia.cart.common.Timer;
import com.jalsalia.cart.model.entity.cart.SizeInfo;

import java.util.List;

public class Order {
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 订单编号
     */
    public String orderSn;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 仓库
     */
    public String warehouse;
    /**
     * 添加类型 1 -> 移动端  0 -> wap
     */
    public String addType;
    /**
     * 添加时间
     */
    public String addTime;
    /**
     * 失效时间
     */
    public String expireTime;
    /**
     * 待付款：失效时间 - 当前时间
     */
    private String hourglass;
    /**
     * 支付方式id
     */
    public String payTypeId;
    /**
     * 支付id
     */
    public String payId;
    /**
     * 支付类型
     */
    public String payType;
    /**
     * 支付名字
     */
    private String payTypeName;
    /**
     * 银行id
     */
    public String bankId;
    /**
     * 使用预存款
     */
    public String usePurse;

    /**
     * 支付状态 -1:未支付 1:已支付
     */
    public String payStatus;
    /**
     * 支付状态名 -1:未支付 1:已支付
     */
    public String payStatusName;
    /**
     * vip订单标志
     */
    public String isVipOrder;
    /**
     * 是否是海淘订单 1: 是 0;否
     */
    public String isHaitaoOrder;
    /**
     * 会员运费券
     */
    public String vipAwh;
    /**
     * jit类型
     */
    public String jitType;
    /**
     * 分单
     */
    public String standBy;
    /**
     * 订单类型
     */
    public String orderType;
    /**
     * 类型名
     */
    public String typeName;
    /**
     * 来源
     */
    public String source;
    /**
     * 使用优惠券类型 1:优惠券 2 :抵用券
     */
    public String couponType;
    /**
     * 使用优惠券id
     */
    public String favourabledId;
    /**
     * 用户是否需要在线支付 0:不需要支付 1:需要支付
     */
    public String hasGoodsLeft;

    /**
     * 发票抬头
     */
    public String invoiceTitle;
    /**
     * 发票类型
     */
    public String invoiceType;
    /**
     * 订单状态 -1:已取消 1:客户未确认 2:客户已确认 3:已提交仓库 4:已分拣,预装箱 5:拣货中,已打印分拣单纳7：拣货完成 6:已出库
     */
    public String status;
    /**
     * 订单名称
     */
    public String statusName;
    /**
     * 商品数组
     */
    public List<SizeInfo> productList;
    /**
     * 地址
     */
    public AddressInfo userAddress;
    /**
     * 金额
     */
    public CheckoutInfo.AmountTotalInfo amounts;

    /**
     * Created with each Order and never reassigned, so updateOrder and setHourglass leave the same
     * Timer in place.
     */
    private Timer timer = new Timer();

    /**
     * Copies all 35 data fields from order, including the private ones, which is allowed because
     * both objects are Orders; order must not be null or the first read throws
     * NullPointerException.
     */
    public void updateOrder(Order order) {
        orderId = order.orderId;
        orderSn = order.orderSn;
        userId = order.userId;
        userName = order.userName;
        warehouse = order.warehouse;
        addType = order.addType;
        addTime = order.addTime;
        expireTime = order.expireTime;
        // Only the raw text is copied; it is parsed later, in getHourglass.
        hourglass = order.hourglass;
        payTypeId = order.payTypeId;
        payId = order.payId;
        payType = order.payType;
        payTypeName = order.payTypeName;
        bankId = order.bankId;
        usePurse = order.usePurse;
        payStatus = order.payStatus;
        payStatusName = order.payStatusName;
        isVipOrder = order.isVipOrder;
        isHaitaoOrder = order.isHaitaoOrder;
        vipAwh = order.vipAwh;
        jitType = order.jitType;
        standBy = order.standBy;
        orderType = order.orderType;
        typeName = order.typeName;
        source = order.source;
        couponType = order.couponType;
        favourabledId = order.favourabledId;
        hasGoodsLeft = order.hasGoodsLeft;
        invoiceTitle = order.invoiceTitle;
        invoiceType = order.invoiceType;
        status = order.status;
        statusName = order.statusName;
        // productList, userAddress and amounts are copied as references, so both orders then share
        // the same list and objects and a change through one shows in the other.
        productList = order.productList;
        userAddress = order.userAddress;
        amounts = order.amounts;
    }

    /**
     * Treats null and the text -1 as unknown and returns 未知; any other value, including an empty
     * string, is returned as is, e.g. "-1" gives 未知 while "" stays "".
     */
    public String getDecoratedPayTypeName() {
        return (payTypeName == null) ||
                payTypeName.compareToIgnoreCase("-1") == 0 ? "未知" : payTypeName;
    }

    /**
     * Parses hourglass on each call and passes it to the Timer, then returns the Timer's result as
     * text; hourglass must be a whole number in long range, since null, "" or "12.5" make
     * Long.parseLong throw NumberFormatException.
     */
    public String getHourglass() {
        timer.setHourglass(Long.parseLong(hourglass));
        return timer.getHourglass()+"";
    }

    /**
     * Stores the text without checking it, so invalid input only fails on the next getHourglass
     * call.
     */
    public void setHourglass(String hourglass) {
        this.hourglass = hourglass;
    }

    @Override
    public String toString() {
        // Prints hourglass and payTypeName raw rather than through their getter or decorator, so
        // logging never touches the Timer and cannot throw on a bad hourglass.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", addType='" + addType + '\'' +
                ", addTime='" + addTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", hourglass='" + hourglass + '\'' +
                ", payTypeId='" + payTypeId + '\'' +
                ", payId='" + payId + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", bankId='" + bankId + '\'' +
                ", usePurse='" + usePurse + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payStatusName='" + payStatusName + '\'' +
                ", isVipOrder='" + isVipOrder + '\'' +
                ", isHaitaoOrder='" + isHaitaoOrder + '\'' +
                ", vipAwh='" + vipAwh + '\'' +
                ", jitType='" + jitType + '\'' +
                ", standBy='" + standBy + '\'' +
                ", orderType='" + orderType + '\'' +
                ", typeName='" + typeName + '\'' +
                ", source='" + source + '\'' +
                ", couponType='" + couponType + '\'' +
                ", favourabledId='" + favourabledId + '\'' +
                ", hasGoodsLeft='" + hasGoodsLeft + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", productList=" + productList +
                ", userAddress=" + userAddress +
                ", amounts=" + amounts +
                '}';
    }
}
