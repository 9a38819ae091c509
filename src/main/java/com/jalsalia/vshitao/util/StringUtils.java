/*
 * Holds small string helpers: phone-number masking, null-tolerant JSON puts and a null-or-empty
 * list check.
 */
package com.jalsalia.vshitao.util;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class StringUtils {

	public static String maskPhoneNum(String phoneNum) {
		String target = phoneNum;
		// Input that is empty, or that StringHelper.isPhone rejects, is returned unchanged. For
		// example, "13812345678" becomes "138" + "*****" + "678".
		if (!TextUtils.isEmpty(target)) {
			if (StringHelper.isPhone(phoneNum)) {
				// 手机号一般是138*****321
				target = target.substring(0, 3) + "*****"
						+ target.substring(8, 11);
			}
		}
		
		return target;
	}
	
	public static void addToJson(JSONObject jsonObject, String key, String value){
		// A null object, empty key or empty value is silently skipped.
		if(jsonObject != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
			try {
				jsonObject.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isListEmpty(List list) {
		return (list == null || list.isEmpty());
	}
}
