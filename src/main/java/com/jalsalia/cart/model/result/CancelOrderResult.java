/*
 * Reply to a cancel-order request; data is untyped, so callers must cast it.
 */
package com.jalsalia.cart.model.result;

public class CancelOrderResult extends BaseResult {
	public Object data;
}
