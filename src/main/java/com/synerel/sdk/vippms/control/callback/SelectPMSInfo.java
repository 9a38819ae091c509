package com.synerel.sdk.vippms.control.callback;

/**
 * 选中的一项优惠: 购物车和下单请求带上前三项
 */
public class SelectPMSInfo {

    /** 优惠类型 */
    public String couponType;

    /** 优惠id */
    public String favourableId;

    /** 品牌优惠 */
    public String brandCoupon;

    /** 使用门槛: 唯品商品总额须大于此金额 */
    public double smallMoney;
}
