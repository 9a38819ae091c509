package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 只关心code/msg的返回(延长购物车时间、删除历史)
 */
public class CartMsgResult extends BaseResult<Object> {
}
