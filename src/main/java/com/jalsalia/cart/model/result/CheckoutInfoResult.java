/*
 * Checkout reply whose payload is a CheckoutInfo, read and written through getData and setData.
 */
package com.jalsalia.cart.model.result;

import com.synerel.sdk.checkout.model.CheckoutInfo;

public class CheckoutInfoResult extends BaseResult {
	private CheckoutInfo data;

	public CheckoutInfo getData() {
		return data;
	}

	public void setData(CheckoutInfo data) {
		this.data = data;
	}
}
