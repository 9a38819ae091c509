/*
 * Reply listing orders; toString prints only the data list, not code or msg.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.Order;

import java.util.List;

public class OrderAllResult extends BaseResult {
	public List<Order> data;

	@Override
	public String toString() {
		return "OrderAllResult{" +
				"data=" + data +
				'}';
	}
}
