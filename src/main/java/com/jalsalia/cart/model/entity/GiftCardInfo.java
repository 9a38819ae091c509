/*
 * Holds one user's gift card as sent by the server: an id, the available, locked and minimum-spend
 * amounts, and an end date, all as strings.
 */
package com.jalsalia.cart.model.entity;

/**
 * 用户的礼品卡; 金额与截止日期(yyyy-MM-dd)都是服务端给的字符串
 */
public class GiftCardInfo {
	private String fid;
	private String availableMoney;
	private String lockedMoney;
	/** 可使用的最小消费额 */
	private String smallMoney;
	private String stopTime;

	public String getFid() {
		return fid;
	}

	public String getAvailableMoney() {
		return availableMoney;
	}

	public String getLockedMoney() {
		return lockedMoney;
	}

	public String getSmallMoney() {
		return smallMoney;
	}

	public String getStopTime() {
		return stopTime;
	}
}
