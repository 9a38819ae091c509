package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取加入购物车的图片验证码: 只需用户的token
 */
public class GetAddToCartCaptchaParam extends VipBaseSecretParam {
}
