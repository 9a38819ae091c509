/*
 * Lets a module build list adapters on request: createAdapter takes a Context and one
 * SDKAdapterType and returns the adapter as whatever type T the caller assigns it to. Because T is
 * chosen at the call site and not checked, an object of the wrong type fails with a
 * ClassCastException where it is assigned, not inside the implementation.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * sdk适配器接口
 */
public interface ISDKAdapterCreator {

    /**
     * Keys passed to createAdapter, one for each list, picker or dialog named in the comment
     * beside it. Adding a constant here does not by itself make any implementation handle it.
     */
    public enum SDKAdapterType {
        SDK_ADAPTER_TYPE_AREA, //地区三级列表适配器
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,//购物车商品列表适配器
        SDK_ADAPTER_TYPE_ADDRESS_LIST,//地址列表适配器
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,//结算页面地址列表适配器
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,//自定义进度提示对话框适配器
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,//物流信息适配器
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,//所有订单列表适配器
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,//订单商品列表适配器
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,//待支付订单列表适配器
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,//已发货订单列表适配器
        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST,// 退款退货商品列表适配器
        SDK_ADAPTER_TYPE_TRANSPORT_DAY, //预计到达时间
        SDK_ADAPTER_TYPE_BANK_LIST, //银行列表
        SDK_ADAPTER_TYPE_WALLET_DETAIL, //余额流水适配器
        SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER, //请选择银行户主
        SDK_ADAPTER_TYPE_WALLET_BANK_TYPE, //请选择银行类型
        SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE, //请选择银行省
        SDK_ADAPTER_TYPE_WALLET_BANK_CITY, //请选择银行市
        SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH, //请选择银行支行
        SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST, //商品列表排序适配器
        SDK_ADAPTER_TYPE_COUPON, //优惠券(已失效/未领取共用)列表适配器
        SDK_ADAPTER_TYPE_USABLE_COUPON,//可使用的优惠券列表适配器
        SDK_ADAPTER_TYPE_SHARE_LIST,//分享对话框列表适配器
        SDK_ADAPTER_TYPE_ACS_MAIN_LIST, //服务适配器
        SDK_ADAPTER_TYPE_ACS_QUESTION_LIST, //服务问题列表适配器
    }

    /**
     * 根据类型返回适配器
     */
    public <T> T createAdapter(Context context, SDKAdapterType adapterType);
}
