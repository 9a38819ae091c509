package com.synerel.sdk.cart.model.entity.cart;

/**
 * 加入购物车的图片验证码: uuid 随答案一起提交, picString 为 Base64 编码的图片
 */
public class AddToCartCaptcha {
    public String uuid;
    /**
     * Decode from Base64 into bytes before building a bitmap to display.
     */
    public String picString;
}
