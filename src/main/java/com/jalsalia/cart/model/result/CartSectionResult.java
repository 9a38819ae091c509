/*
 * One section of the cart view: a type code, a description and the goods groups it lists.
 */
package com.jalsalia.cart.model.result;

import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;

import java.util.List;

public class CartSectionResult {
	/**
	 * Values that cart_type can hold; setCart_type accepts any int without checking it against
	 * them.
	 */
	public static final int SECTION_CURRENT = 1;
	public static final int SECTION_JIT = 2;
	public static final int SECTION_HISTORY = 3;
	
	public int cart_type;
    public String   cart_description;
    public List<GoodsGroup> data;
    
	public int getCart_type() {
		return cart_type;
	}
	public void setCart_type(int cart_type) {
		this.cart_type = cart_type;
	}
	public String getCart_description() {
		return cart_description;
	}
	public void setCart_description(String cart_description) {
		this.cart_description = cart_description;
	}
	public List<GoodsGroup> getData() {
		return data;
	}
	public void setData(List<GoodsGroup> data) {
		this.data = data;
	}

}
