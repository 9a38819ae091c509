/*
 * Reply carrying a single CountryFlagInfo payload, read and written through getData and setData.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.cart.CountryFlagInfo;

public class GetCountryFlagResult extends BaseResult {
	private CountryFlagInfo data;

	public CountryFlagInfo getData() {
		return data;
	}

	public void setData(CountryFlagInfo data) {
		this.data = data;
	}

}
