package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.GiftCardInfo;

/**
 * 礼品卡查询返回; code 为 200 时 data 是用户的礼品卡
 */
public class GiftCardInfoResult extends BaseResult {
	private GiftCardInfo data;

	public int getCode() {
		return code;
	}

	/**
	 * Read this only after getCode() returns 200, as the class contract says.
	 */
	public GiftCardInfo getData() {
		return data;
	}
}
