/*
 * Passed by CheckoutFlow to ValidateIdCardFlow along with the caller's intent.
 */
package com.synerel.sdk.checkout.control;

/**
 * 结算时身份证验证的结果
 */
public interface CheckoutIdcardVerifyCallback {

    void onSuccess();

    void onCanceled();
}
