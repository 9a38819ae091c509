/*
 * Fee-calculation reply carrying a single TaxPostageInfo payload, read and written through getData
 * and setData.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.TaxPostageInfo;

/**
 * @ClassName: 费用计算返回result
 */
public class GetTaxPostageResult extends BaseResult {
	private TaxPostageInfo data;

	public TaxPostageInfo getData() {
		return data;
	}

	public void setData(TaxPostageInfo data) {
		this.data = data;
	}

}
