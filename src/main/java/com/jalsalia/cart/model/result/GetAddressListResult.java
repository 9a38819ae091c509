/*
 * Address-list reply whose data holds the returned AddressInfo entries.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.AddressInfo;

import java.util.List;

public class GetAddressListResult extends BaseResult {
	public List<AddressInfo> data;
}
