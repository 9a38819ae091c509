/*
 * Picks the warehouse entry that matches a province name.
 */
package com.jalsalia.vshitao.util;

import android.text.TextUtils;

import com.jalsalia.vshitao.data.model.HouseResult;

import java.util.List;

public class WareUtil {
	
	/**
	 * Returns null for an empty name, a null list or no match. Entries with a non-empty short name
	 * are matched only by whether the given name contains that short name.
	 */
	public static HouseResult getWareHouse(List<HouseResult> houseResults,
			String proviceName) {
		HouseResult houseResult = null;

		if (TextUtils.isEmpty(proviceName)) {
			return houseResult;
		}

		// strip province/city/region suffixes and ethnic group names
		String simpleProviceName = new String(proviceName).replaceAll(
				"省", "").replaceAll("市", "").replaceAll(
				"自治区", "").replaceAll("壮族", "")
				.replaceAll("回族", "").replaceAll("维吾尔族",
						"");

		if (houseResults != null) {
			for (HouseResult result : houseResults) {
				String province_short_name = result.getShort_name();
				if (!TextUtils.isEmpty(province_short_name)) {
					if(!proviceName.contains(province_short_name)){
						continue;
					}else{
						houseResult = result;
						break;
					}
				}

				// Reached only for entries without a short name. The cleaned name is searched for
				// inside the entry's full name, so "广西壮族自治区" becomes "广西".
				String provice_name = result.getProvince_name();
				if (provice_name.contains(simpleProviceName)) {
						houseResult = result;
						break;
				}

			}
		}

		return houseResult;

	}
	
}
