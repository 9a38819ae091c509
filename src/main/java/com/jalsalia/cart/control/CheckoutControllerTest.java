/*
 * A controller variant that skips the session lookup for checkout and address requests: they go to
 * the managers with a null user, and gotoPay does nothing. Methods it does not override, such as
 * manageAddress, addAddress and modifyAddress, still check login first.
 */
package com.jalsalia.cart.control;

import android.content.Context;

import com.jalsalia.cart.manager.CheckoutManager;
import com.jalsalia.cart.model.entity.AddressInfo;

class CheckoutControllerTest extends CheckoutController {
	
	//////////// 结算台 ////////////
	
	@Override
	public void requestCheckoutInfo(Context context, String areaId, String couponType, String favourableId, CheckoutManager.LoadCheckoutInfoListener listener) {
		// Passes null as the user, so the request goes out whatever the login state.
		mCheckoutManager.requestCheckoutInfo(null, areaId, couponType, favourableId, listener, context);
	}

	/**
	 * Empty override: no order is created and OrderController is never reached.
	 */
	@Override
	public void gotoPay(Context context, String type, String defPayId, String payId, String invoiceType, String invoice,
			String addrId, boolean isCheckPrice, String defaultSelectId) {
	}
	
	//////////// 地址管理相关 ////////////
	
	@Override
	public void requestAddressList(Context context) {
		mAddressManager.requestAddressList(null, mOperateFailedCallback, context);
	}
	
	@Override
	public void requestAddAddress(Context context, AddressInfo add) {
		mAddressManager.addAddress(null, add, mOperateFailedCallback, context);
	}
	
	@Override
	public void requestUpdateAddress(Context context, AddressInfo add) {
		mAddressManager.updateAddress(null, add, mOperateFailedCallback, context);
	}
	
	@Override
	public void requestDeleteAddress(Context context, String userAddrId) {
		mAddressManager.deleteAddress(null, userAddrId, mOperateFailedCallback, context);
	}

}
