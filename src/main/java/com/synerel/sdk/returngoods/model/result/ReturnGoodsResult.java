/*
 * Result of the return goods request, carrying a ReturnGoodsInfo payload.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsInfo;

public class ReturnGoodsResult extends BaseResult<ReturnGoodsInfo> {
}
