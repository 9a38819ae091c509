/*
 * Create-order reply holding a list of orders; toString prints only data, not code or msg.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.Order;

import java.util.List;

public class CreateOrderResult extends BaseResult {
	public List<Order> data;

	@Override
	public String toString() {
		return "CreateOrderResult{" +
				"data=" + data +
				'}';
	}
}
