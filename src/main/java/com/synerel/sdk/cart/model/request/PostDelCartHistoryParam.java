package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除购物车历史中的某一尺码
 */
public class PostDelCartHistoryParam extends VipBaseSecretParam {

    /**
     * Also selects which cached history entries CartManager removes after a successful delete.
     */
    public String sizeId;

    public String warehouse;
}
