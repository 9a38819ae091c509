/*
 * Starts the cart's screens: the cart page, and the captcha confirmation that must succeed before
 * an item is added, whose outcome goes to the given callback.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.AddToCartCaptchaFlow;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;

/**
 * 购物车的页面流程，可通过CartCreator替换
 */
public class CartFlow {

    /**
     * 进入购物车页
     */
    public void enterCart(Context context) {
        CartMainActivity.startMe(context);
    }

    /**
     * 加入购物车前的确认(验证码); intent 带 "sizeId"、"sizeNum"
     */
    public void confirmAddToCart(Context context, Intent intent, ConfirmAddToCardCallback callback) {
        // The intent and callback are passed on unchanged to AddToCartCaptchaFlow.
        AddToCartCaptchaFlow.startMe(context, intent, callback);
    }
}
