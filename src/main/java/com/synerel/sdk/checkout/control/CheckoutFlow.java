/*
 * Default checkout page flow. enterCheckout starts CheckoutMainActivity, and the ID card step
 * passes the caller's intent and callback straight to ValidateIdCardFlow. A subclass can override
 * either step.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.ValidateIdCardFlow;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

/**
 * 结算的页面流程，可通过CheckoutCreator.setCheckoutFlow替换
 */
public class CheckoutFlow {

    /**
     * 进入结算页
     */
    public void enterCheckout(Context context) {
        CheckoutMainActivity.startMe(context);
    }

    /**
     * 身份证验证; intent 带 "address"(AddressInfo)
     */
    public void enterCheckoutIdCardVerify(Context context, Intent intent, CheckoutIdcardVerifyCallback callback) {
        ValidateIdCardFlow.startMe(context, intent, callback);
    }
}
