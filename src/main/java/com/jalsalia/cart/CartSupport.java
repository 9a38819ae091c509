/*
 * Static dispatcher for host-app services the cart code needs: navigation, progress display,
 * warehouse lookup and payment outcome hooks. Each static method forwards to the current
 * ICartSupport implementation. Until the host registers one through setCartSupport, a built-in
 * default is used. The source field is a separate static value that is stored and returned as is.
 */
package com.jalsalia.cart;

import android.content.Context;

import com.jalsalia.cart.customui.dialog.SimpleProgressDialog;

public class CartSupport {

    /**
     * Default implementation. Only the progress methods do anything, through SimpleProgressDialog;
     * getWarehouse returns a fixed code, and every other method is a no-op.
     */
    private static final ICartSupport sDummyCartSupport = new ICartSupport() {

        @Override
        public void showProductDetail(Context context, String id) {
        }

        @Override
        public void showProgress(Context context) {
            SimpleProgressDialog.show(context);
        }

        @Override
        public void hideProgress(Context context) {
            SimpleProgressDialog.dismiss();
        }

        @Override
        public void goHome(Context context) {

        }

        @Override
        public String getWarehouse() {
            // Returned whenever the host has not registered its own implementation.
            return "VIP_SH";
        }

        @Override
        public void onPaySuccess(Context context) {

        }

        @Override
        public void onPayFailed(Context context) {

        }

        @Override
        public void goResetCity(Context context) {

        }

        @Override
        public void backPersonalCenter(Context context) {
        }

    };

    private static ICartSupport sCartSupport = sDummyCartSupport;
    public static String source;

    public static String getSource() {
        return source;
    }

    public static void setSource(String source) {
        CartSupport.source = source;
    }

    /**
     * A null argument is ignored, so sCartSupport is never null and the forwarding methods call it
     * without checks. Registering again replaces the previous implementation.
     */
    public static void setCartSupport(ICartSupport cartSupport) {
        synchronized (CartSupport.class) {
            if (cartSupport != null) {
                sCartSupport = cartSupport;
            }
        }
    }

    public static void showProductDetail(Context context, String id) {
        sCartSupport.showProductDetail(context, id);
    }

    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    public static void goHome(Context context) {
        sCartSupport.goHome(context);
    }

    public static String getWarehouse() {
        return sCartSupport.getWarehouse();
    }

    public static void onPaySuccess(Context context) {
        sCartSupport.onPaySuccess(context);
    }

    public static void onPayFailed(Context context) {
        sCartSupport.onPayFailed(context);

    }

    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    public static void backPersonalCenter(Context context) {
        sCartSupport.backPersonalCenter(context);
    }

}
