/*
 * Carries the fields of an add-to-cart request on top of VipBaseSecretParam, and hasCaptcha
 * reports whether both captcha fields were filled in.
 */
package com.synerel.sdk.cart.model.request;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPIIgnore;
import com.synerel.sdk.api.VipBaseSecretParam;

public class AddToCartParam extends VipBaseSecretParam {

    /**
     * 尺码ID
     */
    public String sizeId;

    /**
     * 数量
     */
    public String sizeNum;

    /**
     * 商品所在仓库
     */
    public String warehouse;

    public String source;

    /**
     * 标志商品来源,表中的ars_id mars_cid
     */
    public String marsCid;

    /**
     * Vip渠道
     */
    public String vipChannel;

    @VipAPIIgnore
    public String couponType;

    /**
     * 品牌优惠id
     */
    @VipAPIIgnore
    public String favourableId;

    @VipAPIIgnore
    public String brandCoupon;

    /**
     * captcha info
     */
    public String uuid;
    public String captcha;

    /**
     * True only when uuid and captcha are both non-null and non-empty; a uuid with no typed
     * answer, or the reverse, counts as no captcha.
     */
    public boolean hasCaptcha(){
        return (!TextUtils.isEmpty(uuid)  && !TextUtils.isEmpty(captcha));
    }
}
