/*
 * Static entry points for checkout. gotoCheckout forwards to CheckoutController, and modifyAddress
 * resolves an address id against the controller's cached address list before opening the edit
 * flow.
 */
package com.jalsalia.cart;

import android.content.Context;

import com.synerel.base.utils.ObjectUtils;
import com.synerel.base.utils.VSLog;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.model.entity.AddressInfo;

import java.util.List;

/**
 * 结算相关功能
 * 
 */
public class Checkout {

	public static void gotoCheckout(Context context) {
		CheckoutController.getInstance().gotoCheckout(context);
	}

	public static void modifyAddress(Context context, String addressID) {
		List<AddressInfo> addressInfoList = CheckoutController.getInstance()
				.getAddressList();

		// Null entries are skipped and the first id match opens Address.modifyAddress. If nothing
		// matches, an empty list included, only an error is logged.
		for (int i = 0; i < addressInfoList.size(); i++) {
			AddressInfo addressInfo = addressInfoList.get(i);
			if (ObjectUtils.checkNull(addressInfo)) {
				continue;
			}

			if (ObjectUtils.equals(addressInfo.getAddressId(), addressID)) {
				Address.modifyAddress(context, addressInfo);
				return;
			}
		}

		VSLog.e("Checkout",
				"error!----> no AddressInfo related with addressID = "
						+ addressID);
	}

}
