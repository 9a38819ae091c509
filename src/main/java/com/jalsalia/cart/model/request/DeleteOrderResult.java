/*
 * BaseResult extended with an untyped data payload that callers must cast.
 */
package com.jalsalia.cart.model.request;

import com.jalsalia.cart.model.result.BaseResult;

public class DeleteOrderResult extends BaseResult {
    public Object data;
}
