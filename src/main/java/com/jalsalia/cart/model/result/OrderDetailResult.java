/*
 * Order-detail reply whose data holds the returned orders as a list.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.Order;

import java.util.List;

public class OrderDetailResult extends BaseResult {
	public List<Order> data;
}
