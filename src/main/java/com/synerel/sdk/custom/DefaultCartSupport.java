/*
 * Default cart hooks. Progress and tips come from DefaultPaySupport, the navigation and
 * payment-result hooks do nothing, and the value getters return fixed defaults.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 购物车相关模块的钩子默认实现（进度框与提示同支付模块），应用可继承后通过 CartSupport.setCartSupport 替换；
 * 跳转类钩子（商品详情、首页、个人中心等）由应用实现，默认不做处理
 */
public class DefaultCartSupport extends DefaultPaySupport {

    public void showProductDetail(Context context, String productId) {
    }

    public void goHome(Context context) {
    }

    public void goResetCity(Context context) {
    }

    public void backPersonalCenter(Context context) {
    }

    public void onPaySuccess(Context context) {
    }

    public void onPayFailed(Context context) {
    }

    public String getWarehouse() {
        return "VIP_SH";
    }

    /**
     * Delegates to the no-argument form, so a subclass that overrides only getWarehouse() still
     * changes the value sent with checkout requests.
     */
    public String getWarehouse(Context context) {
        return getWarehouse();
    }

    public String getVipChannel() {
        return "";
    }

    public String getSource() {
        return BaseConfig.SOURCE;
    }

    public String getDeviceToken() {
        return "";
    }
}
