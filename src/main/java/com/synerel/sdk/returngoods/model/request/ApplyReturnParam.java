/*
 * Posted by ReturnManager.applyReturn. ReturnController fills these fields, plus the user token
 * and secret inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 退货申请: sizeIds、nums、reasonIds按同一顺序逗号分隔，一件商品一项
 */
public class ApplyReturnParam extends VipBaseSecretParam {
    public String ordersn;
    public String sizeIds;
    public String nums;
    public String reasonIds;
}
