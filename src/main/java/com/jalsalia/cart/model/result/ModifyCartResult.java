/*
 * Reply to a cart modify request whose payload is a plain result string.
 */
package com.jalsalia.cart.model.result;

/**
 * @ClassName:ModifyCartResult.java
 * @Description:用作modify接口回调
 */
public class ModifyCartResult extends BaseResult {
	public String result;
}
