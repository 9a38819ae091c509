/*
 * Pairs string keys with prompt texts. getValue scans all constants in order and returns the first
 * matching text, or null when none matches.
 */
package com.jalsalia.vshitao.data.common;

public enum RetMsgInfo {

	/**
	 * 参数校验失败提示信息
	 */
	ERROR_NUM_STATUS("10002", "请输入正确的手机号码"),
	
	/**
	 * 网络不可用
	 */
	NETWORKERROR_STATUS("-101", "网络不可用");
	
	private String key;
	
	private String value;

	private RetMsgInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * 通过key值获取提示信息
	 * @param key
	 * @return
	 */
	public static String getValue(String key) {
		// A null key returns null, since equals(null) is false for every constant.
		for(RetMsgInfo c : RetMsgInfo.values()){
			if(c.getKey().equals(key)) {
				return c.value;
			}
		}
		return null;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
}
