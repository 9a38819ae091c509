/*
 * Response wrapper whose data is the captcha returned to CartManager.requestCaptcha.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;

public class AddToCartCaptchaResult extends BaseResult<AddToCartCaptcha> {
}
