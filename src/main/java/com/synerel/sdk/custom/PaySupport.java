/*
 * Static facade for progress and message hooks. Every call forwards to the DefaultPaySupport in
 * sPaySupport, and setPaySupport swaps that for all later callers, including SessionSupport's
 * progress calls.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * 支付模块的界面钩子，转给当前的 DefaultPaySupport 实现
 */
public class PaySupport {

    /**
     * Never null, since setPaySupport ignores null.
     */
    private static DefaultPaySupport sPaySupport = new DefaultPaySupport();

    /**
     * null 被忽略，保留当前实现
     */
    public static void setPaySupport(DefaultPaySupport paySupport) {
        if (paySupport != null) {
            sPaySupport = paySupport;
        }
    }

    public static void showProgress(Context context) {
        sPaySupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sPaySupport.hideProgress(context);
    }

    public static void showTip(Context context, String message) {
        sPaySupport.showTip(context, message);
    }

    public static void showError(Context context, String message) {
        sPaySupport.showError(context, message);
    }
}
