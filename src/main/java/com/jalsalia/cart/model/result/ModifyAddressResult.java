/*
 * Reply to an address change whose data holds a list of AddressInfo entries.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.AddressInfo;

import java.util.List;

public class ModifyAddressResult extends BaseResult {
	public List<AddressInfo> data;

}
