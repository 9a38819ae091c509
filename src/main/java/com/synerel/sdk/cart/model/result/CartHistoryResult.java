package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.List;

/**
 * 购物车历史: 曾加入购物车的尺码列表
 */
public class CartHistoryResult extends BaseResult<List<SizeInfo>> {
}
