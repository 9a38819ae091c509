/*
 * Action name constants; each value equals its own field name.
 */
package com.jalsalia.vshitao.product.controll;

public class ProductActionConstants {
	public final static String LIST_REF_ACTION = "LIST_REF_ACTION";
   public final static String ORDER_STAUS_CHANGE = "ORDER_STAUS_CHANGE";
	
}
