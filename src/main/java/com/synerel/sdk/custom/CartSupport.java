/*
 * Static facade over one shared DefaultCartSupport. Each hook forwards to whatever instance
 * sCartSupport holds, so replacing it with setCartSupport changes behavior for every later caller,
 * such as CheckoutController reading the warehouse and source. Progress and tip calls reach the
 * cart delegate, not PaySupport's. With default implementations, though, both use the same static
 * dialog.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * 购物车、结算、订单模块的钩子，转给当前的 DefaultCartSupport 实现
 */
public class CartSupport {

    /**
     * Starts as the default implementation, so the forwarders work before any app replacement.
     */
    private static DefaultCartSupport sCartSupport = new DefaultCartSupport();

    /**
     * null 被忽略，保留当前实现
     */
    public static void setCartSupport(DefaultCartSupport cartSupport) {
        // Keeping the field non-null is what lets every forwarder call it unchecked.
        if (cartSupport != null) {
            sCartSupport = cartSupport;
        }
    }

    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    public static void showTip(Context context, String message) {
        sCartSupport.showTip(context, message);
    }

    public static void showError(Context context, String message) {
        sCartSupport.showError(context, message);
    }

    public static void showProductDetail(Context context, String productId) {
        sCartSupport.showProductDetail(context, productId);
    }

    public static void goHome(Context context) {
        sCartSupport.goHome(context);
    }

    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    public static void onPaySuccess(Context context) {
        sCartSupport.onPaySuccess(context);
    }

    public static String getWarehouse(Context context) {
        return sCartSupport.getWarehouse(context);
    }

    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    public static String getSource() {
        return sCartSupport.getSource();
    }
}
