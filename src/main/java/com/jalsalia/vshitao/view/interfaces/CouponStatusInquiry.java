package com.jalsalia.vshitao.view.interfaces;

public interface CouponStatusInquiry {

	/**
	 * Returns a status value for the given coupon code.
	 */
	String inquiryCouponStatus(String code);
	/** return: If true, this coupon is used/invalidate, else, it's new coupon */
	boolean inquiryCouponStatusOld(String code);
	/** add observer */
	void addCouponStatusObserver(CouponStatusObserver observer);
	/** coupon status observer */
	interface CouponStatusObserver {
		/**
		 * Called whenever a coupon's status changes.
		 */
		void notifyCouponStatusChanged();
	}
	
	
}
