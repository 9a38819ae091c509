package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

/** 退货详情及退货申请的返回 */
public class ReturnDetailResult extends BaseResult<ReturnDetail> {
}
