/*
 * Static entry points for address screens and actions. Each method forwards its arguments
 * unchanged to the shared CheckoutController instance, so all behaviour and state live there, and
 * callers need no instance of this class.
 */
package com.jalsalia.cart;

import android.content.Context;

import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.model.entity.AddressInfo;

/**
 * 地址相关操作
 * 
 */
public class Address {

	public static void manageAddress(Context context) {
		CheckoutController.getInstance().manageAddress(context);
	}

	/**
	 * The listener is passed through as is; nothing here invokes it.
	 */
	public static void selectAddress(Context context,
			CheckoutController.OnAddressSelectedListener listener) {
		CheckoutController.getInstance().selectAddress(context, listener);
	}

	public static void addAddress(Context context) {
		CheckoutController.getInstance().addAddress(context);
	}

	public static void modifyAddress(Context context, AddressInfo addressInfo) {
		CheckoutController.getInstance().modifyAddress(context, addressInfo);
	}

	public static void deleteAddress(Context context, String addressId) {
		CheckoutController.getInstance().deleteAddress(context, addressId);
	}

}
