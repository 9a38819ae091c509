package com.synerel.sdk.statistics.config;

/**
 * 页面常量类
 */
public class SDKStatisticsPageNameConst {
    /** 注册页 */
    public static final String REGISTER = "register";
    /** 登录页 */
    public static final String LOGIN = "login";
    /** 个人中心钱包 */
    public static final String USER_CENTER_WALLET = "user_center_wallet";

    /** 钱包明细 */
    public static final String WALLET_DETAIL = "wallet_detail";

    /** 礼品卡激活页 */
    public static final String GIFT_CARD_ACTIVATION = "gift_card_activation";

    /** 礼品卡使用 */
    public static final String GIFT_CARD_USE = "gift_card_use";

    /** 添加地址 */
    public static final String ADD_ADDRESSDETAIL = "add_addressdetail";

    /** 修改地址 */
    public static final String MODIFY_ADDRESSDETAIL = "modify_addressdetail";

    /** 订单运费 */
    public static final String ORDER_DETAIL_FREIGHT = "order_detail_freight";
    /** 支付 */
    public static final String PAY_SECOND_TIME = "pay_second_time";
    /** 订单详情 */
    public static final String ORDER_DETAIL = "order_detail";
    /** 待收货订单 */
    public static final String WAIT_RECEIPT_ORDER = "wait_receipt_order";
    /** 待付款订单 */
    public static final String WAIT_PAY_ORDER = "wait_pay_order";
    /** 全部订单 */
    public static final String ALL_ORDER = "all_order";
    /** 申请原因页 */
    public static final String ORDER_RETURN_REASON = "order_return_reason";

    /** 退货信息页 */
    public static final String ORDER_RETURN_INFORMATION = "order_return_information";

    /** 退货页 */
    public static final String ORDER_RETURN = "order_return";

    /** 退货提交页 */
    public static final String ORDER_RETURN_COMMIT = "order_return_commit";

    /** 地址管理 */
    public static final String ADDRESS_MANAGE = "address_manage";
    /** 发送验证码 */
    public static final String SEND_PWD = "send_pwd";

    /** 账号密码 */
    public static final String SETPWD = "setpwd";
    
    /** 结算页面 */
    public static final String SETTLEACCOUNTS = "settleaccounts";
    
    /** 结算页面 失败 */
    public static final String SETTLEACCOUNTS_FAIL = "settleaccounts_fail";
    
    /** 绑定手机号 */
    public static final String BIND_MOBILE_PHONE = "bind_mobile_phone";
    
    /** 使用vip卡 */
    public static final String VIPCARD_USE = "vipcard_use";
    
    /** 选择仓库 */
    public static final String WAREHOUSE = "warehouse";
}
