package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

/**
 * sdk fragment创建接口
 */
public interface ISDKFragmentCreator {

    /**
     * Keys passed to creatorFragment; an implementation decides which fragment class each type
     * maps to.
     */
    public enum SDKFragmentType {
        /**
         * FragmentCreator builds only the cart, checkout, address admin, address select and
         * all-orders types. Every other constant, including newly added ones, yields null from it
         * unless a custom creator handles it.
         */
        SDK_CartFragment, //购物车
        SDK_NewCheckoutMainFragment, //结算
        SDK_AddressAdminFragment, //地址管理
        SDK_AddressSelectFragment, //地址选择
        SDK_AddAddressFragment, //新增地址
        SDK_UpdateAddressFragment, //修改地址
        SDK_OrderAllFragment, //全部订单
        SDK_OrderUnPaidFragment, //待支付订单
        SDK_OrderUnReceiveFragment, //待收货订单
        SDK_OrderDetailFragment, //订单详情
        SDK_OrderUnPaidDetailFragment, //待支付订单详情
        SDK_OrderUnReceiveDetailFragment, //待收货订单详情
        SDK_ReturnGoodsListFragment, //退货商品列表
        SDK_ReturnExplainFragment, //退货说明
        SDK_ReturnDetailFragment, //退货详情
        SDK_ReturnSuccessFragment, //退货成功
        SDK_PayTypeSelectFragment, //支付方式（内嵌）
        SDK_SelectPayTypeFragment, //支付方式选择页
        SDK_WALLET_WITHDRAW, //提现
        SDK_WALLET_WITHDRAW_DESC, //提现说明
        SDK_WALLET_WITHDRAW_DETAIL, //提现详情
        SDK_WALLET_BIND_BANKCARD, //绑定提现银行卡
        SDK_WALLET_BIND_BANKCARD_VERIFY, //绑定银行卡验证
        SDK_SESSION_LoginFragment, //登录
        SDK_SESSION_RegisterFragment, //注册
        SDK_SESSION_FindPWDFragment, //找回密码
    }

    /**
     * 根据类型返回fragment，不支持的类型返回null
     */
    public Fragment creatorFragment(SDKFragmentType fragmentType);
}
