/*
 * Callback for the add-to-cart captcha flow, reporting either a completed add or a cancel.
 */
package com.synerel.sdk.cart.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 加入购物车需要确认(验证码)时的结果: 成功, 或用户取消(status 可为空)
 */
public interface ConfirmAddToCardCallback {

    void onAddToCartSuccess(Object data);

    void onCanceled(VipAPIStatus status);
}
