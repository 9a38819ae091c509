/*
 * Result type for order cancellation, with an untyped Object payload.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

public class CancelOrderResult extends BaseResult<Object> {
}
