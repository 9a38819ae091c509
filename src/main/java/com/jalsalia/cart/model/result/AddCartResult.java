/*
 * Reply to an add-to-cart request; its data type declares no fields beyond the inherited code and
 * msg.
 */
package com.jalsalia.cart.model.result;

public class AddCartResult extends BaseResult {
	public AddCartResultData data;
	
	
	class AddCartResultData {
	}
}
