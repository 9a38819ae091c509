/*
 * Serializable pair of a province name and its warehouse short name, readable through getters
 * only.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

/**
 * 省份与其仓库简称
 */
public class HouseResult implements Serializable {
	private String short_name;
	private String province_name;

	public String getShort_name() {
		return short_name;
	}

	public String getProvince_name() {
		return province_name;
	}
}
