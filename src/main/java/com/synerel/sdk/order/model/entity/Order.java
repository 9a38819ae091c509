/*
 * Holds one order as received data: public string fields for ids, payment, status and invoice, a
 * product list, an address, amount totals, and four boolean flags, two of which OrderStatus sets
 * in memory after a cancel or return succeeds. updateOrder copies every field except the timer
 * from another Order by reference, and reset uses it with a shared blank instance to clear them
 * all. The hourglass string is private and is read only through getHourglass, which routes it
 * through this order's own Timer. OrderStatus reads these fields to decide what the order screens
 * offer.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.common.Timer;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;

import java.util.List;

public class Order {

    /**
     * Blank instance whose fields keep their defaults (null strings, list and objects, false
     * flags); reset copies from it, so nothing may write to its fields or every later reset would
     * carry those values.
     */
    private static final Order EMPTY = new Order();

    /**
     * Each Order owns its own Timer; updateOrder and reset leave it in place and replace only the
     * hourglass string it is fed from.
     */
    private Timer timer = new Timer();
    public String orderId;
    public String orderSn;
    public String userId;
    public String userName;
    public String warehouse;
    public String addType;
    public String addTime;
    public String expireTime;
    private String hourglass;
    public String payTypeId;
    public String payId;
    public String payType;
    public String payTypeName;
    public String bankId;
    public String usePurse;
    public String payStatus;
    public String payStatusName;
    public String isVipOrder;
    public String isHaitaoOrder;
    public String vipAwh;
    public String jitType;
    public String standBy;
    /**
     * isDeleted parses this with Long.parseLong, so it must hold a decimal number; "09" also
     * parses to 9.
     */
    public String orderType;//9：标示已删除
    public String typeName;
    public String source;
    public String couponType;
    public String favourabledId;
    public String hasGoodsLeft;
    public String invoiceTitle;
    public String invoiceType;
    public String status;
    public String statusName;
    public List<SizeInfo> productList;
    public AddressInfo userAddress;
    public CheckoutInfo.AmountTotalInfo amounts;
    public boolean canBackOrder;//是否可以退货
    public boolean hasBackOrder;//是否已有申请退货
    public boolean eligibleToCancelFlag;//是否可以取消订单
    public boolean canceledOrderFlag;//本地取消订单接口调用成功，使用本字段

    /**
     * Shallow copy: the strings, productList, userAddress and amounts are shared with the source
     * afterwards, so later changes to the list or the address object show in both orders; the
     * source must be non-null.
     */
    public void updateOrder(Order order) {
        this.orderId = order.orderId;
        this.orderSn = order.orderSn;
        this.userId = order.userId;
        this.userName = order.userName;
        this.warehouse = order.warehouse;
        this.addType = order.addType;
        this.addTime = order.addTime;
        this.expireTime = order.expireTime;
        this.hourglass = order.hourglass;
        this.payTypeId = order.payTypeId;
        this.payId = order.payId;
        this.payType = order.payType;
        this.payTypeName = order.payTypeName;
        this.bankId = order.bankId;
        this.usePurse = order.usePurse;
        this.payStatus = order.payStatus;
        this.payStatusName = order.payStatusName;
        this.isVipOrder = order.isVipOrder;
        this.isHaitaoOrder = order.isHaitaoOrder;
        this.vipAwh = order.vipAwh;
        this.jitType = order.jitType;
        this.standBy = order.standBy;
        this.orderType = order.orderType;
        this.typeName = order.typeName;
        this.source = order.source;
        this.couponType = order.couponType;
        this.favourabledId = order.favourabledId;
        this.hasGoodsLeft = order.hasGoodsLeft;
        this.invoiceTitle = order.invoiceTitle;
        this.invoiceType = order.invoiceType;
        this.status = order.status;
        this.statusName = order.statusName;
        this.productList = order.productList;
        this.userAddress = order.userAddress;
        this.amounts = order.amounts;
        this.canBackOrder = order.canBackOrder;
        this.hasBackOrder = order.hasBackOrder;
        this.eligibleToCancelFlag = order.eligibleToCancelFlag;
        this.canceledOrderFlag = order.canceledOrderFlag;
    }

    /**
     * Sets every copied field to null or false; afterwards getHourglass throws
     * NumberFormatException because hourglass is null, and isDeleted does too unless status is set
     * again first.
     */
    public void reset() {
        updateOrder(EMPTY);
    }

    /**
     * Parses the stored string as a long, hands it to this order's Timer and returns what the
     * Timer reports as text; Long.parseLong throws NumberFormatException for null or non-numeric
     * text, and isUnPaid only checks whether the result is above zero.
     */
    public String getHourglass() {
        this.timer.setHourglass(Long.parseLong(this.hourglass));
        return this.timer.getHourglass() + "";
    }

    public void setHourglass(String hourglass) {
        this.hourglass = hourglass;
    }

    /**
     * Lists every string field plus the list, address and amounts, but leaves out the four boolean
     * flags and the timer.
     */
    @Override
    public String toString() {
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

    /**
     * Passes the product list and a getter that picks productInfo.id from each SizeInfo to the
     * helper, then returns its string unchanged; each item needs a non-null productInfo.
     */
    public String getGoodsIdListFromOrder() {
        String cartChecked = Utils.appendExtraCommaInListItem(productList, new Utils.IListItemPropertyGetter<SizeInfo>() {
            @Override
            public String getInterestProperty(SizeInfo sizeInfo) {
                return sizeInfo.productInfo.id;
            }
        });
        return cartChecked;
    }

}
