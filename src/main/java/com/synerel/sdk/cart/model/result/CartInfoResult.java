package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 购物车查询、加入、修改、删除的返回: data 为整个购物车
 */
public class CartInfoResult extends BaseResult<CartInfo> {
}
