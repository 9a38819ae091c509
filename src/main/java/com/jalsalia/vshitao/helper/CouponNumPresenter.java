/*
 * Holds coupon, gift and favor counts that callers read through getters; requestItemNums only
 * calls clear, so after it every getter returns 0, as on a new instance.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;

public class CouponNumPresenter {

	Context context;
	private int couponNum;
	private int giftNum;
	private int favorNum;

	public CouponNumPresenter(Context context) {
		this.context = context;
	}

	public void requestItemNums() {
		clear();
	}
	
	public void clear(){
		couponNum = 0;
		giftNum = 0;
		favorNum = 0;
	}

	public int getCouponNum() {
		return couponNum;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public int getFavorNum() {
		return favorNum;
	}
}
