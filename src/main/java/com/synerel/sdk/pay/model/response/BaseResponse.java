package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

/**
 * Code and message (from BaseResult) for the pay responses that carry their payload outside data.
 */
public class BaseResponse extends BaseResult<Object> {
}
